// Stand-in for Realm (its served artifact lacks the API the app calls and its native core can't
// load on a JVM): the base class of the app's records.
package io.realm;

public abstract class RealmObject {

    /**
     * Removes this record from the store and from every RealmList that holds it.
     */
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().delete(this);
    }
}
