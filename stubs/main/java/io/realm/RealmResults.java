// Stand-in for Realm (its served artifact lacks the API the app calls and its native core can't
// load on a JVM): the records a query found, a plain list of the stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> records) {
        super(records);
    }

    /**
     * Deletes every record found from the store; returns false when there was none.
     */
    public boolean deleteAllFromRealm() {
        for (E record : this) {
            record.deleteFromRealm();
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
