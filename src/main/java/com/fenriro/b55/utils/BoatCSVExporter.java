/*
 * Builds CSV text for all boats from BoatService: a header row, then one row per boat with its
 * escaped name, tcf and isMine. The delimiter is a comma unless the PREFS_CSV_FORMAT_IS_COMMA
 * preference is false, in which case it is a semicolon.
 */
package com.fenriro.b55.utils;

import android.content.Context;

import com.fenriro.b55.entities.Boat;
import com.fenriro.b55.services.BoatService;

import java.util.List;

public class BoatCSVExporter {

    private Context mCtx;
    private StringBuilder mSb;

    private String mDelimiter;
    private boolean isCommaDelimiter;

    private static final String DEFAULT_DELIMITER = ",";
    private static final String DEFAULT_CR = "\n";

    public BoatCSVExporter(Context ctx) {
        mCtx = ctx.getApplicationContext();
        mSb = new StringBuilder();
        isCommaDelimiter = ctx.getSharedPreferences("PREFS_FENRIRO", Context.MODE_PRIVATE).getBoolean("PREFS_CSV_FORMAT_IS_COMMA", true);
        mDelimiter = isCommaDelimiter ? DEFAULT_DELIMITER : ";";
    }

    /**
     * Every call appends to the same builder, so a second call on one instance repeats the header
     * and all boats after the first output.
     */
    public String exportBoats() {
        generateHeaders();

        List<Boat> boats = BoatService.getInstance(mCtx).getBoats();
        for (Boat boat : boats) {
            generateBoatLine(boat);
        }

        return mSb.toString();
    }

    private void generateHeaders() {
        String headers = "boat,tcf,isMine";
        if (!isCommaDelimiter) {
            headers = headers.replace(DEFAULT_DELIMITER, mDelimiter);
        }
        mSb.append(headers);
        mSb.append(DEFAULT_CR);
    }

    private void generateBoatLine(Boat boat) {
        mSb.append(CSVUtils.escape(boat.name, mDelimiter));
        mSb.append(mDelimiter);
        mSb.append(boat.tcf);
        mSb.append(mDelimiter);
        mSb.append(boat.isMine);
        mSb.append(DEFAULT_CR);
    }
}
