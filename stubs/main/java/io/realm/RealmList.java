// Stand-in for Realm (its served artifact lacks the API the app calls and its native core can't
// load on a JVM): a record's list of other records, a plain ArrayList.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
