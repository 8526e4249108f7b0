// Stand-in for Realm (its served artifact lacks the API the app calls and its native core can't
// load on a JVM): a query over the records of one class, matching fields by name.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<E> mRecords;

    RealmQuery(List<E> records) {
        mRecords = records;
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return keep(fieldName, value);
    }

    /** The first record found, or null when there is none. */
    public E findFirst() {
        return mRecords.isEmpty() ? null : mRecords.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRecords);
    }

    /** The records found, in ascending order of the named field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(final String fieldName) {
        List<E> sorted = new ArrayList<>(mRecords);
        Collections.sort(sorted, (a, b) ->
                ((Comparable) Realm.valueOf(a, fieldName)).compareTo(Realm.valueOf(b, fieldName)));
        return new RealmResults<>(sorted);
    }

    public long count() {
        return mRecords.size();
    }

    /** Keeps the records whose field equals value; int and long fields compare as numbers. */
    private RealmQuery<E> keep(String fieldName, Object value) {
        mRecords.removeIf(record -> {
            Object field = Realm.valueOf(record, fieldName);
            return field instanceof Number
                    ? ((Number) field).longValue() != ((Number) value).longValue()
                    : !Objects.equals(field, value);
        });
        return this;
    }
}
