package com.fenriro.b55.entities;

import io.realm.RealmObject;

/**
 * Realm record for a stored chrono run; isLapTimer tells lap timer runs from chrono runs, and
 * DashboardRedirection counts each kind by that field's name.
 */
public class RunDB extends RealmObject
{
    private boolean isLapTimer;
}
