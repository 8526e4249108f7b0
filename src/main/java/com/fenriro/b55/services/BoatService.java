/*
 * Keeps the whole boat list as one JSON array under a single key in a private SharedPreferences
 * file, behind a lazily created, process-wide instance. Each read parses the full array afresh
 * with Gson and then filters it: own boats, other boats, or a lookup by id or tcf. Each write
 * reads the list, changes it in memory and writes the full array back with a synchronous commit.
 * Nothing is cached between calls, so every read sees the last committed write.
 */
package com.fenriro.b55.services;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.fenriro.b55.entities.Boat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.NoSuchElementException;

public class BoatService extends ContextWrapper {

    ///////////////////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////////////////

    private static final String PREF_FILE_KEY = "com.fenriro.b55.yachting";
    private static final String PREF_BOATS_KEY = "BOATS";

    ///////////////////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////////////////

    private final SharedPreferences mPref;
    /**
     * Created at most once, under the lock below, by getInstance.
     */
    private static BoatService sInstance;
    private static final Object mLock = new Object();

    ///////////////////////////////////////////////////////////////////////////////////////
    // Singleton
    ///////////////////////////////////////////////////////////////////////////////////////

    public static BoatService getInstance(Context context) {
        synchronized (mLock) {
            if (sInstance == null) {
                // Holds the application context rather than the caller's, so the shared instance
                // does not keep an activity alive.
                sInstance = new BoatService(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////////////

    private BoatService(Context pContext) {
        super(pContext);
        mPref = pContext.getSharedPreferences(PREF_FILE_KEY, Context.MODE_PRIVATE);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////////////////

    public ArrayList<Boat> getMyBoats() {

        // A missing key gives null JSON, and Gson returns null for it, which the null check below
        // turns into an empty list.
        String json = mPref.getString(PREF_BOATS_KEY, null);
        Gson gson = new Gson();
        Boat boats[] = gson.fromJson(json, Boat[].class);

        ArrayList<Boat> myBoats = new ArrayList<>();
        if(boats==null)
            return myBoats;
        for(Boat b: boats) {
            // Boats are split into own and other only by isMine; getOtherBoats applies the
            // opposite test.
            if (b.isMine)
                myBoats.add(b);
        }
        return myBoats;
    }

    /**
     * Linear search over own boats only, comparing tcf exactly; returns null when none matches,
     * including when there are no boats.
     */
    public Boat getMyBoatByTCF(long tcf) {
        ArrayList<Boat> myBoats = getMyBoats();
        for (Boat b: myBoats) {
            if(b.tcf == tcf)
                return b;
        }
        return null;
    }

    public ArrayList<Boat> getOtherBoats() {

        String json = mPref.getString(PREF_BOATS_KEY, null);
        Gson gson = new Gson();
        Boat boats[] = gson.fromJson(json, Boat[].class);

        ArrayList<Boat> otherBoats = new ArrayList<>();
        if(boats==null) {
            return otherBoats;
        };
        for(Boat b: boats) {
            if(!b.isMine)
                otherBoats.add(b);
        }
        return otherBoats;
    }

    public ArrayList<Boat> getBoats() {

        String json = mPref.getString(PREF_BOATS_KEY, null);
        Gson gson = new Gson();
        Boat boats[] = gson.fromJson(json, Boat[].class);

        ArrayList<Boat> boatsList = new ArrayList<>();
        if(boats!=null) {
            // Copied into a new ArrayList because Arrays.asList is fixed-size, and saveBoat and
            // deleteBoat add to and remove from this list.
            boatsList = new ArrayList<>(Arrays.asList(boats));
        };
        return boatsList;
    }

    /**
     * Searches all boats, own and other, and returns null when no id matches.
     */
    public Boat getBoat(int boatId) {
        ArrayList<Boat> boats = getBoats();
        for (Boat b: boats) {
            if(b.id == boatId)
                return b;
        }
        return null;
    }

    public boolean saveBoat(Boat boat) {
        ArrayList<Boat> boats = getBoats();
        // Matching uses Boat's equals, so which stored boat gets replaced depends on it; a match
        // keeps its position in the list.
        if(boats.contains(boat)) {
            int index = boats.indexOf(boat);
            boats.set(index, boat);
        } else {
            //generate a unique id for the new boat
            if(boat.id==-1) {
                try {
                    boat.id = Collections.max(boats).id+1;
                } catch (NoSuchElementException e) {
                    boat.id = 1;
                }
            }
            // New boats go at the end, and a boat whose id is not -1 keeps its own id.
            boats.add(boat);
        }
        return persistBoats(boats);
    }

    public boolean deleteBoat(Boat boat) {
        ArrayList<Boat> boats = getBoats();
        // Removes only the first equal boat; if none matches, the unchanged list is still written
        // back.
        boats.remove(boat);
        return persistBoats(boats);
    }

    public boolean deleteBoats() {
        // Gson writes null as the text "null", which reads back as a null array, so every getter
        // then returns an empty list.
        return persistBoats(null);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////////////////

    private boolean persistBoats(final ArrayList<Boat> boats) {
        SharedPreferences.Editor editor = mPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(boats);
        editor.putString(PREF_BOATS_KEY, json);
        // Commit writes synchronously and reports success, which save and delete pass on to their
        // callers.
        return editor.commit();
    }
}
