/*
 * One Robolectric test of the CSV export of a single regatta under two option sets. The own boat's
 * time and TCF come from the regatta itself, the opponents from its boat list. The first run
 * expects the own line to carry the name of the saved boat with the same TCF.
 */
package com.fenriro.b55.utils;

import android.content.Context;

import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.services.BoatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class RegattaCSVExporterTest {

    // the own boat's line comes first with its rank among the boats by corrected time and takes
    // the name of my boat with that TCF; the opponents follow with theirs; alone the own boat is
    // ranked "-"; the separator follows the comma choice
    @Test
    public void ranksTheOwnBoatFirstWithTheChosenSeparator() {
        // Only Mine, at TCF 1000, is saved, so the first export names the own line Mine.
        Context app = RuntimeEnvironment.getApplication();
        BoatService.getInstance(app).deleteBoats();
        BoatService.getInstance(app).saveBoat(new Boat("Mine", 1000, true));
        Regatta regatta = new Regatta();
        regatta.setName("Cup");
        // Departure stays 0, the epoch, hence 01.01.1970 00:00:00 in UTC. Arrival and total time
        // are one hour.
        regatta.setArrivalTimeStamp(3600000L);
        regatta.setTotalTime(3600000L);
        regatta.setTCF(1000);
        // Corrected time is time times TCF over 1000: Mine 1:00:00, Fast 0.9 h = 0:54:00, Slow 1.2
        // h = 1:12:00. Ranks are therefore Fast 1, Mine 2, Slow 3, and the opponents follow in
        // that order although Slow was added first.
        regatta.getBoats().add(new Boat(1, "Slow", 1200, false, 3600000L));
        regatta.getBoats().add(new Boat(2, "Fast", 900, false, 3600000L));
        String csv = new RegattaCSVExporter(app, true, false, Utils.prepareDateFormatter(true),
                Utils.prepareTimeFormatter(false, true)).exportRegattasToCSV(Collections.singletonList(regatta));
        assertArrayEquals(new String[]{
                "Regatta,Departure date,Time reference,Departure time,Arrival date,Arrival time,Splits,Split,Split date,Split time,Split segment,Boat,Time,TCF,Corrected time,Rank",
                "Cup,01.01.1970,UTC,00:00:00,01.01.1970,01:00:00,,,,,,Mine,01:00:00,1000,01:00:00,2",
                "Cup,,,,,,,,,,,Fast,01:00:00,900,00:54:00,1",
                "Cup,,,,,,,,,,,Slow,01:00:00,1200,01:12:00,3"}, csv.split("\n"));

        // Alone, with TCF 1100, which no saved boat has, the own line expects Boat, 1 h × 1.1 =
        // 01:06:00 and rank -. The second options bring semicolons and year-first dates.
        regatta.getBoats().clear();
        regatta.setTCF(1100);
        csv = new RegattaCSVExporter(app, false, true, Utils.prepareDateFormatter(false),
                Utils.prepareTimeFormatter(false, true)).exportRegattasToCSV(Collections.singletonList(regatta));
        assertArrayEquals(new String[]{
                "Regatta;Departure date;Time reference;Departure time;Arrival date;Arrival time;Splits;Split;Split date;Split time;Split segment;Boat;Time;TCF;Corrected time;Rank",
                "Regatta 01;1970.01.01;UTC;00:00:00;1970.01.01;01:00:00;;;;;;Boat;01:00:00;1100;01:06:00;-"}, csv.split("\n"));
    }
}
