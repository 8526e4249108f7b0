/*
 * Produces CSV text for a list of regattas. For each regatta, the own boat is built from the
 * regatta's TCF and total time, added to a copy of the regatta's boats, and every boat is ranked
 * by corrected time. The output is the own boat's regatta line, then one line per split, then one
 * line per other boat. All lines share one fixed column layout, so regatta, split and boat fields
 * land in separate columns. The builder is shared across calls, so one instance serves one export.
 */
package com.fenriro.b55.utils;

import android.content.Context;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.RegattaSplit;
import com.fenriro.b55.services.BoatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RegattaCSVExporter {

    private Context mCtx;
    private StringBuilder mSb;
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mTimeFormatter;

    private String mDelimiter;
    private boolean isCommaDelimiter;
    private boolean isWatchData;

    private static final String DEFAULT_DELIMITER = ",";
    private static final String DEFAULT_CR = "\n";

    /**
     * isComma chooses "," or ";" as the delimiter, and isWatch makes each line name the regatta by
     * its number instead of its name. The time formatter is applied both to timestamps and to
     * durations.
     */
    public RegattaCSVExporter(Context ctx, boolean isComma, boolean isWatch, SimpleDateFormat dateFormatter, SimpleDateFormat timeFormatter) {
        mCtx = ctx.getApplicationContext();
        isCommaDelimiter = isComma;
        mDelimiter = isCommaDelimiter ? DEFAULT_DELIMITER : ";";
        isWatchData = isWatch;
        mSb = new StringBuilder();
        mDateFormatter = dateFormatter;
        mTimeFormatter = timeFormatter;
    }

    /**
     * The header is written even for an empty list, which then returns just the header line.
     */
    public String exportRegattasToCSV(List<Regatta> regattas) {
        generateHeaders();
        if (regattas.isEmpty()) {
            return mSb.toString();
        }

        for (Regatta regatta : regattas) {
            exportRegattaToCSV(regatta);
        }

        return mSb.toString();
    }

    private void exportRegattaToCSV(Regatta regatta) {
        Boat myBoat = BoatService.getInstance(mCtx).getMyBoatByTCF(regatta.getTCF());

        // Falls back to the regatta_details_boat_prefix string when BoatService has no own boat
        // matching this TCF.
        String myBoatName = myBoat == null ? mCtx.getString(R.string.regatta_details_boat_prefix) : myBoat.name;

        // The own boat gets id -1, the TCF truncated to int, and the regatta's total time, so it
        // ranks alongside the opponents. It is appended to a copy of the regatta's boats.
        Boat boat = new Boat(-1, myBoatName, (int) regatta.getTCF(), true, regatta.getTotalTime());

        List<Boat> boats = new ArrayList<>(regatta.getBoats());
        boats.add(boat);
        // Sorts ascending by corrected time, so the smallest corrected time gets index 0 and
        // therefore rank 1.
        Collections.sort(boats, new Comparator<Boat>() {
            @Override
            public int compare(Boat left, Boat right) {
                return left.getCorrectedTime() > right.getCorrectedTime() ? 1 : (left.getCorrectedTime() < right.getCorrectedTime()) ? -1 : 0;
            }
        });

        // The own boat is always listed first, keeping its rank
        List<RankedBoat> rankedBoats = new ArrayList<>(boats.size());
        for (int i = 0; i < boats.size(); i++) {
            Boat tmpBoat = boats.get(i);
            // Boats are matched by hashCode. For example, corrected times of 2000 for opponent A,
            // 3000 for the own boat and 4000 for opponent B sort to [A, own, B]. That yields [own
            // rank 1, A rank 0, B rank 2], written as ranks 2, 1 and 3.
            if (tmpBoat.hashCode() == boat.hashCode()) {
                rankedBoats.add(0, new RankedBoat(i, boat));
            } else {
                rankedBoats.add(new RankedBoat(i, tmpBoat));
            }
        }

        for (RankedBoat rankedBoat : rankedBoats) {
            // An entry with isMine set produces the regatta line and then one line per split; any
            // other entry produces an opponent line. When the own boat is the only entry, rank -1
            // is passed and written as "-".
            if (rankedBoat.boat.isMine) {
                if (regatta.getSplits().isEmpty()) {
                    generateRegattaLine(regatta, rankedBoats.size() == 1 ? -1 : rankedBoat.rank + 1);
                } else {
                    generateRegattaLine(regatta, rankedBoats.size() == 1 ? -1 : rankedBoat.rank + 1);
                    for (RegattaSplit regattaSplit : regatta.getSplits()) {
                        generateSplitLine(regatta, regattaSplit);
                    }
                }
            } else {
                generateOpponentBoatLine(regatta, rankedBoat.boat, rankedBoat.rank + 1);
            }
        }
    }

    private void generateHeaders() {
        String headers = mCtx.getString(R.string.regatta_export_header);
        // In comma mode, semicolons in the header string resource are replaced by commas; in
        // semicolon mode the header is used as is.
        if (isCommaDelimiter) {
            headers = headers.replace(";", DEFAULT_DELIMITER);
        }
        mSb.append(headers);
        mSb.append(DEFAULT_CR);
    }


    /**
     * Writes columns 1 to 6: name, departure date, time reference, departure time, arrival date
     * and arrival time. Columns 7 to 11 are left empty for split fields. Columns 12 to 16 hold
     * boat name, total time, TCF, corrected time and rank.
     */
    private void generateRegattaLine(Regatta regatta, int rank) {
        // With isWatch, the name is regatta_watch_format filled with the number plus one,
        // zero-padded to two digits, so number 0 becomes "01".
        String regattaName = isWatchData ? String.format(mCtx.getString(R.string.regatta_watch_format), String.format("%02d", regatta.getNumber() + 1)) : regatta.getName();

        mSb.append(CSVUtils.escape(regattaName, mDelimiter));
        mSb.append(mDelimiter);
        mSb.append(mDateFormatter.format(new Date(regatta.getDepartureTimestamp())));
        mSb.append(mDelimiter);
        mSb.append(regatta.isLocal() ? mCtx.getString(R.string.regatta_settings_timeref_local) : mCtx.getString(R.string.regatta_settings_timeref_utc));
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(regatta.getDepartureTimestamp())));
        mSb.append(mDelimiter);
        mSb.append(mDateFormatter.format(new Date(regatta.getArrivalTimeStamp())));
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(regatta.getArrivalTimeStamp())));
        // Six delimiters: one closes column 6 and five leave columns 7 to 11 empty.
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);

        Boat myBoat = BoatService.getInstance(mCtx).getMyBoatByTCF(regatta.getTCF());
        String myBoatName = myBoat == null ? mCtx.getString(R.string.regatta_details_boat_prefix) : myBoat.name;

        mSb.append(CSVUtils.escape(myBoatName, mDelimiter));
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(regatta.getTotalTime())));
        mSb.append(mDelimiter);
        mSb.append(regatta.getTCF());
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(regatta.getTotalCorrectedTime())));
        mSb.append(mDelimiter);
        mSb.append(rank == -1 ? "-" : rank);
        mSb.append(DEFAULT_CR);
    }

    /**
     * Fills column 1 with the regatta name and columns 8 to 11 with the split number, date, time
     * and segment, leaving the others empty.
     */
    private void generateSplitLine(Regatta regatta, RegattaSplit split) {
        String regattaName = isWatchData ? String.format(mCtx.getString(R.string.regatta_watch_format), String.format("%02d", regatta.getNumber() + 1)) : regatta.getName();
        mSb.append(CSVUtils.escape(regattaName, mDelimiter));
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(split.getNumber());
        mSb.append(mDelimiter);
        mSb.append(mDateFormatter.format(new Date(split.getDate())));
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(split.getTime())));
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(split.getSegment())));
        mSb.append(DEFAULT_CR);
    }

    /**
     * Fills column 1, then columns 12 to 16 with the opponent's name, time, TCF, corrected time
     * and rank, matching the boat columns of the regatta line.
     */
    private void generateOpponentBoatLine(Regatta regatta, Boat opponent, int rank) {
        String regattaName = isWatchData ? String.format(mCtx.getString(R.string.regatta_watch_format), String.format("%02d", regatta.getNumber() + 1)) : regatta.getName();

        mSb.append(CSVUtils.escape(regattaName, mDelimiter));
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(mDelimiter);
        mSb.append(CSVUtils.escape(opponent.name, mDelimiter));
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(opponent.time)));
        mSb.append(mDelimiter);
        mSb.append(opponent.tcf);
        mSb.append(mDelimiter);
        mSb.append(mTimeFormatter.format(new Date(opponent.getCorrectedTime())));
        mSb.append(mDelimiter);
        mSb.append(rank);
        mSb.append(DEFAULT_CR);
    }

    /**
     * Pairs a boat with its zero-based index in the corrected-time order; the line writers add one
     * to it.
     */
    class RankedBoat {
        int rank;
        Boat boat;

        private RankedBoat(int rank, Boat boat) {
            this.rank = rank;
            this.boat = boat;
        }
    }

}
