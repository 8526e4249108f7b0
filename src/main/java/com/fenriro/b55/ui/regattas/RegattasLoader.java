/*
 * Loads every stored regatta on a background thread for a Loader. It reads RegattaDB rows from
 * Realm sorted by departureTimestamp and converts each one into a Regatta entity.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.services.DB;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class RegattasLoader extends AsyncTaskLoader<List<Regatta>> {

    public RegattasLoader(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public List<Regatta> loadInBackground() {
        Realm realm = DB.getInstance();
        List<RegattaDB> regattaDBList = realm.where(RegattaDB.class).findAllSorted("departureTimestamp");
        List<Regatta> regattas = new ArrayList<>(regattaDBList.size());

        // Each row is converted before realm.close(), because Realm objects cannot be read once
        // their Realm instance is closed.
        for (RegattaDB regattaDB : regattaDBList) {
            regattas.add(new Regatta(regattaDB));
        }

        realm.close();

        return regattas;
    }
}
