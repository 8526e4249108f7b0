package com.fenriro.b55.services;

import io.realm.Realm;

/**
 * Entry point to the app's Realm store. Callers close the instance when done.
 */
public class DB {

    public static Realm getInstance() {
        return Realm.getDefaultInstance();
    }
}
