// Stand-in for Realm (its served artifact lacks the API the app calls and its native core can't
// load on a JVM): one in-memory store for the process with only the members the app calls.
// Stored records are the objects themselves, so a record a query returns is what is stored and
// its setters change the store at once; transactions and close do nothing.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Realm sDefaultInstance = new Realm();

    /** The stored records of each record class. */
    private final Map<Class<?>, List<RealmObject>> mTables = new HashMap<>();

    public static Realm getDefaultInstance() {
        return sDefaultInstance;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(new ArrayList<>((List<E>) table(clazz)));
    }

    /**
     * Stores the record and the records held in its RealmLists; returns the stored record, the
     * object itself (already stored: unchanged).
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    /**
     * As copyToRealm, but a stored record with the same @PrimaryKey takes this one's fields and is
     * returned instead, so the RealmLists holding it see the update.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public synchronized void insertOrUpdate(RealmObject object) {
        store(object, true);
    }

    /** Unmanaged copies of the records, with copies of the records their RealmLists hold. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> records) {
        List<E> copies = new ArrayList<>();
        for (E record : records) {
            copies.add(copyOf(record));
        }
        return copies;
    }

    /** Removes the record from the store and from every stored RealmList that holds it. */
    synchronized void delete(RealmObject object) {
        table(object.getClass()).removeIf(record -> record == object);
        for (List<RealmObject> table : mTables.values()) {
            for (RealmObject record : table) {
                for (Field field : fields(record.getClass())) {
                    Object value = get(field, record);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(element -> element == object);
                    }
                }
            }
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = mTables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            mTables.put(clazz, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        List<RealmObject> table = table(object.getClass());
        for (RealmObject record : table) {
            if (record == object) {
                return object;
            }
        }
        E stored = update ? (E) findByPrimaryKey(table, object) : null;
        if (stored == null) {
            stored = object;
            table.add(object);
        } else {
            for (Field field : fields(object.getClass())) {
                set(field, stored, get(field, object));
            }
        }
        for (Field field : fields(stored.getClass())) {
            Object value = get(field, stored);
            if (value instanceof RealmList) {
                RealmList<Object> list = (RealmList<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof RealmObject) {
                        list.set(i, store((RealmObject) list.get(i), update));
                    }
                }
            }
        }
        return stored;
    }

    /** The stored record whose @PrimaryKey field equals the object's, or null. */
    private static RealmObject findByPrimaryKey(List<RealmObject> table, RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = get(field, object);
                for (RealmObject record : table) {
                    if (Objects.equals(get(field, record), key)) {
                        return record;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copyOf(E record) {
        try {
            Constructor<?> constructor = record.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : fields(record.getClass())) {
                Object value = get(field, record);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmObject ? copyOf((RealmObject) element) : element);
                    }
                    value = list;
                }
                set(field, copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of the named field of the record, as RealmQuery matches and sorts on it. */
    static Object valueOf(RealmObject record, String fieldName) {
        for (Field field : fields(record.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, record);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + record.getClass());
    }

    /** The instance fields of the record class and its superclasses up to RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object record) {
        try {
            return field.get(record);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object record, Object value) {
        try {
            field.set(record, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
