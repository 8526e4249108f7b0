package com.fenriro.b55.services;

import com.fenriro.b55.entities.Boat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BoatServiceTest {

    // A new boat gets the greatest id plus one; a boat with a known id replaces that boat
    @Test
    public void newIdsAndReplaceById() {
        BoatService service = BoatService.getInstance(RuntimeEnvironment.getApplication());
        service.deleteBoats();
        Boat first = new Boat("A", 1000, true);
        Boat second = new Boat("B", 900, false);
        Boat third = new Boat("C", 800, false);
        service.saveBoat(first);
        service.saveBoat(second);
        service.saveBoat(third);
        assertEquals(3, third.id);
        service.deleteBoat(second);
        Boat fourth = new Boat("D", 700, true);
        service.saveBoat(fourth);
        assertEquals(4, fourth.id);

        service.saveBoat(new Boat(1, "A2", 1100, true));
        assertEquals(3, service.getBoats().size());
        assertEquals("A2", service.getBoat(1).name);
        assertEquals(1100, service.getBoat(1).tcf);
        assertEquals(2, service.getMyBoats().size());
        assertEquals("C", service.getOtherBoats().get(0).name);
    }
}
