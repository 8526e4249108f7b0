/*
 * Binds the RegattaDB model to a Realm table row. Accessors read and write columns through a
 * ProxyState, using the column indices that RegattaDBColumnInfo resolves from the schema. Static
 * helpers move data the other way: they build or update rows from a JSONObject, from a streaming
 * JsonReader, from an unmanaged object (copyOrUpdate, copy, update) or directly through native
 * table calls (insert, insertOrUpdate), and createDetachedCopy builds unmanaged copies.
 * departureTimestamp is the primary key; lookups by it decide between creating and updating a row,
 * and it cannot change once the object is built. Proxies are built while BaseRealm.objectContext
 * is set on the current thread, and the splits and boats lists recurse into the RegattaSplitDB and
 * RegattaBoatDB proxies, sharing one identity cache so each source object maps to one row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.fenriro.b55.entities.db.RegattaBoatDB;
import com.fenriro.b55.entities.db.RegattaDB;
import com.fenriro.b55.entities.db.RegattaSplitDB;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegattaDBRealmProxy extends RegattaDB
    implements RealmObjectProxy, RegattaDBRealmProxyInterface {

    /**
     * Holds the column index of each of the nine RegattaDB properties, so accessors address cells
     * by index instead of looking columns up by name on every call.
     */
    static final class RegattaDBColumnInfo extends ColumnInfo {
        long departureTimestampIndex;
        long arrivalTimestampIndex;
        long numberIndex;
        long totalTimeIndex;
        long tcfIndex;
        long localIndex;
        long splitsIndex;
        long boatsIndex;
        long nameIndex;

        /**
         * Resolves each index by property name from the "RegattaDB" object schema. super(9) sizes
         * the base for the nine columns registered here, so adding a property means changing that
         * count, this list, copy and the schema builder together.
         */
        RegattaDBColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RegattaDB");
            this.departureTimestampIndex = addColumnDetails("departureTimestamp", objectSchemaInfo);
            this.arrivalTimestampIndex = addColumnDetails("arrivalTimestamp", objectSchemaInfo);
            this.numberIndex = addColumnDetails("number", objectSchemaInfo);
            this.totalTimeIndex = addColumnDetails("totalTime", objectSchemaInfo);
            this.tcfIndex = addColumnDetails("tcf", objectSchemaInfo);
            this.localIndex = addColumnDetails("local", objectSchemaInfo);
            this.splitsIndex = addColumnDetails("splits", objectSchemaInfo);
            this.boatsIndex = addColumnDetails("boats", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", objectSchemaInfo);
        }

        /**
         * Copy constructor reached through copy(boolean): super copies the base state, and
         * copy(src, this) fills the nine index fields, which the base class does not hold.
         */
        RegattaDBColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RegattaDBColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RegattaDBColumnInfo src = (RegattaDBColumnInfo) rawSrc;
            final RegattaDBColumnInfo dst = (RegattaDBColumnInfo) rawDst;
            dst.departureTimestampIndex = src.departureTimestampIndex;
            dst.arrivalTimestampIndex = src.arrivalTimestampIndex;
            dst.numberIndex = src.numberIndex;
            dst.totalTimeIndex = src.totalTimeIndex;
            dst.tcfIndex = src.tcfIndex;
            dst.localIndex = src.localIndex;
            dst.splitsIndex = src.splitsIndex;
            dst.boatsIndex = src.boatsIndex;
            dst.nameIndex = src.nameIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState are filled by realm$injectObjectContext from the thread-local
     * context, and every accessor below dereferences both.
     */
    private RegattaDBColumnInfo columnInfo;
    private ProxyState<RegattaDB> proxyState;
    /**
     * Wrappers over the row's link lists, created on first access so repeated realmGet$splits or
     * realmGet$boats calls return the same RealmList instance.
     */
    private RealmList<RegattaSplitDB> splitsRealmList;
    private RealmList<RegattaBoatDB> boatsRealmList;

    /**
     * Callers in this class set BaseRealm.objectContext before constructing and clear it in a
     * finally block afterwards. setConstructionFinished ends the construction phase, after which
     * the setters stop applying default-value rules and write normally.
     */
    RegattaDBRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local, so it must have been set on the same thread that is
        // building the proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RegattaDBColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RegattaDB>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public long realmGet$departureTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.departureTimestampIndex);
    }

    /**
     * During construction the call is ignored, so a field initializer cannot overwrite the key
     * chosen when the row was created. After construction, any call, even one with the current
     * value, checks the Realm and then throws RealmException.
     */
    public void realmSet$departureTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field must not be used here.
            return;
        }
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'departureTimestamp' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public long realmGet$arrivalTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.arrivalTimestampIndex);
    }

    /**
     * Pattern shared by the scalar setters. During construction the value is written only when the
     * context accepts defaults; after construction it is a plain row write guarded by
     * checkIfValid.
     */
    public void realmSet$arrivalTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The row's index and the column index locate the cell, and the trailing true marks
            // the write as a default value.
            row.getTable().setLong(columnInfo.arrivalTimestampIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.arrivalTimestampIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$number() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and the cast keeps its low 32 bits. Values written through
        // realmSet$number(int) always fit in an int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.numberIndex);
    }

    public void realmSet$number(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numberIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$totalTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.totalTimeIndex);
    }

    public void realmSet$totalTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.totalTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.totalTimeIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$tcf() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.tcfIndex);
    }

    public void realmSet$tcf(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.tcfIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.tcfIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$local() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.localIndex);
    }

    public void realmSet$local(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.localIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.localIndex, value);
    }

    /**
     * The RealmList wraps the row's OsList, so once cached it keeps reflecting later changes to
     * that row's links.
     */
    public RealmList<RegattaSplitDB> realmGet$splits() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (splitsRealmList != null) {
            return splitsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.splitsIndex);
            splitsRealmList = new RealmList<RegattaSplitDB>(RegattaSplitDB.class, osList, proxyState.getRealm$realm());
            return splitsRealmList;
        }
    }

    public void realmSet$splits(RealmList<RegattaSplitDB> value) {
        // During construction the list is skipped when defaults are refused or when "splits" is
        // among the excluded fields. createOrUpdateUsingJsonObject excludes it whenever its JSON
        // will fill the list itself.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("splits")) {
                return;
            }
            // An unmanaged list is rebuilt so its elements are managed. Nulls and already managed
            // items are kept as they are, every other item goes through copyToRealm, and the
            // caller's original list is not modified.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RegattaSplitDB> original = value;
                value = new RealmList<RegattaSplitDB>();
                for (RegattaSplitDB item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        // Worked example: the row holds 3 links and value has 3 items, so the else branch
        // overwrites positions 0 to 2 with setRow. If value had 2 items, all links are removed and
        // the 2 items appended. A null value removes every link and leaves the list empty.
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.splitsIndex);
        int objs = (value == null) ? 0 : value.size();
        if (value == null || objs != osList.size()) {
            // Null list OR the new list has different size,
            // follow remove-all-then-add-all path.
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objs; i++) {
                RegattaSplitDB linkedObject = value.get(i);
                // checkValidObject runs on each item before its row index is read through its
                // proxy state, and the cast requires every item here to be a RealmObjectProxy.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Managed list with same size, use diff path to minimize change set.
            for (int i = 0; i < objs; i++) {
                RegattaSplitDB linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same caching as realmGet$splits, for the boats column.
     */
    public RealmList<RegattaBoatDB> realmGet$boats() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (boatsRealmList != null) {
            return boatsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.boatsIndex);
            boatsRealmList = new RealmList<RegattaBoatDB>(RegattaBoatDB.class, osList, proxyState.getRealm$realm());
            return boatsRealmList;
        }
    }

    /**
     * Mirrors realmSet$splits for the boats column, using "boats" as the excluded field name and
     * RegattaBoatDB items.
     */
    public void realmSet$boats(RealmList<RegattaBoatDB> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("boats")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RegattaBoatDB> original = value;
                value = new RealmList<RegattaBoatDB>();
                for (RegattaBoatDB item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.boatsIndex);
        int objs = (value == null) ? 0 : value.size();
        if (value == null || objs != osList.size()) {
            // Null list OR the new list has different size,
            // follow remove-all-then-add-all path.
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objs; i++) {
                RegattaBoatDB linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // The link stores the target's row index, so each item must already own a row in
                // this Realm.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Managed list with same size, use diff path to minimize change set.
            for (int i = 0; i < objs; i++) {
                RegattaBoatDB linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        // name is the only nullable scalar column, so null here means the stored value is null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Unlike the numeric setters, this one handles null by calling setNull, both during
     * construction and for a normal write.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            return;
        }
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * addPersistedProperty takes name, type, primary key, indexed and required, in that order.
     * departureTimestamp is the indexed, required primary key, the other scalars are required, and
     * name alone may be null. The 9 given to the builder matches the nine properties, and 0 means
     * no computed properties.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RegattaDB", 9, 0);
        builder.addPersistedProperty("departureTimestamp", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("arrivalTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("number", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("totalTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("tcf", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("local", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty("splits", RealmFieldType.LIST, "RegattaSplitDB");
        builder.addPersistedLinkProperty("boats", RealmFieldType.LIST, "RegattaBoatDB");
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * The indices come from whatever schema is passed in, not from expectedObjectSchemaInfo.
     */
    public static RegattaDBColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RegattaDBColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RegattaDB";
    }

    /**
     * Property names in schema order, wrapped so that callers of getFieldNames cannot modify the
     * list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> field_names = new ArrayList<String>(9);
        field_names.add("departureTimestamp");
        field_names.add("arrivalTimestamp");
        field_names.add("number");
        field_names.add("totalTime");
        field_names.add("tcf");
        field_names.add("local");
        field_names.add("splits");
        field_names.add("boats");
        field_names.add("name");
        FIELD_NAMES = Collections.unmodifiableList(field_names);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * When update is true and a non-null departureTimestamp in the JSON matches an existing row,
     * that row is wrapped in a proxy and updated. Otherwise a new row is created with the JSON's
     * key. Fields absent from the JSON are left untouched, JSON null for a non-nullable field
     * throws IllegalArgumentException, and a missing key throws whenever a new row is needed.
     */
    public static RegattaDB createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 covers the two list fields that can be excluded.
        final List<String> excludeFields = new ArrayList<String>(2);
        RegattaDBRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(RegattaDB.class);
            RegattaDBColumnInfo columnInfo = (RegattaDBColumnInfo) realm.getSchema().getColumnInfo(RegattaDB.class);
            long pkColumnIndex = columnInfo.departureTimestampIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an absent key and for JSON null, so either case
            // skips the lookup and falls through to creating a row.
            if (!json.isNull("departureTimestamp")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("departureTimestamp"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The context is cleared in finally even if construction throws; otherwise a later
                // proxy built on this thread would pick up this row.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RegattaDB.class), false, Collections.<String> emptyList());
                    obj = new RegattaDBRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Lists present in the JSON are excluded from default-value handling at creation, so
            // realmSet$splits and realmSet$boats skip them and the loops below fill them instead.
            if (json.has("splits")) {
                excludeFields.add("splits");
            }
            if (json.has("boats")) {
                excludeFields.add("boats");
            }
            if (json.has("departureTimestamp")) {
                if (json.isNull("departureTimestamp")) {
                    // A JSON null key is passed to createObjectInternal as a null primary key,
                    // while a number is read with getLong.
                    obj = (RegattaDBRealmProxy) realm.createObjectInternal(RegattaDB.class, null, true, excludeFields);
                } else {
                    obj = (RegattaDBRealmProxy) realm.createObjectInternal(RegattaDB.class, json.getLong("departureTimestamp"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'departureTimestamp'.");
            }
        }
        // Example: {"departureTimestamp":100,"number":7} with no row keyed 100 creates that row
        // and sets number to 7. arrivalTimestamp, totalTime, tcf, local and name are left as the
        // new row holds them.
        final RegattaDBRealmProxyInterface objProxy = (RegattaDBRealmProxyInterface) obj;
        if (json.has("arrivalTimestamp")) {
            if (json.isNull("arrivalTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'arrivalTimestamp' to null.");
            } else {
                objProxy.realmSet$arrivalTimestamp((long) json.getLong("arrivalTimestamp"));
            }
        }
        if (json.has("number")) {
            if (json.isNull("number")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'number' to null.");
            } else {
                objProxy.realmSet$number((int) json.getInt("number"));
            }
        }
        if (json.has("totalTime")) {
            if (json.isNull("totalTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalTime' to null.");
            } else {
                objProxy.realmSet$totalTime((long) json.getLong("totalTime"));
            }
        }
        if (json.has("tcf")) {
            if (json.isNull("tcf")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tcf' to null.");
            } else {
                objProxy.realmSet$tcf((long) json.getLong("tcf"));
            }
        }
        if (json.has("local")) {
            if (json.isNull("local")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
            } else {
                objProxy.realmSet$local((boolean) json.getBoolean("local"));
            }
        }
        if (json.has("splits")) {
            if (json.isNull("splits")) {
                objProxy.realmSet$splits(null);
            } else {
                // The list is cleared before appending, so it ends up holding exactly the JSON
                // array's elements in order. Each element is itself created or updated through
                // RegattaSplitDBRealmProxy with the same update flag.
                objProxy.realmGet$splits().clear();
                JSONArray array = json.getJSONArray("splits");
                for (int i = 0; i < array.length(); i++) {
                    RegattaSplitDB item = RegattaSplitDBRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$splits().add(item);
                }
            }
        }
        if (json.has("boats")) {
            if (json.isNull("boats")) {
                objProxy.realmSet$boats(null);
            } else {
                // Same clear-then-append handling for boats, recursing through
                // RegattaBoatDBRealmProxy.
                objProxy.realmGet$boats().clear();
                JSONArray array = json.getJSONArray("boats");
                for (int i = 0; i < array.length(); i++) {
                    RegattaBoatDB item = RegattaBoatDBRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$boats().add(item);
                }
            }
        }
        // name accepts JSON null, which clears the column.
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        return obj;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RegattaDB createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RegattaDB obj = new RegattaDB();
        final RegattaDBRealmProxyInterface objProxy = (RegattaDBRealmProxyInterface) obj;
        boolean hasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("departureTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token before the exception is thrown, so the
                    // reader has moved past the value when the caller catches it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'departureTimestamp' to null.");
                } else {
                    objProxy.realmSet$departureTimestamp((long) reader.nextLong());
                }
                // Set only after a value was read; a null value has already thrown.
                hasPrimaryKey = true;
            } else if (name.equals("arrivalTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'arrivalTimestamp' to null.");
                } else {
                    objProxy.realmSet$arrivalTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("number")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'number' to null.");
                } else {
                    objProxy.realmSet$number((int) reader.nextInt());
                }
            } else if (name.equals("totalTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalTime' to null.");
                } else {
                    objProxy.realmSet$totalTime((long) reader.nextLong());
                }
            } else if (name.equals("tcf")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tcf' to null.");
                } else {
                    objProxy.realmSet$tcf((long) reader.nextLong());
                }
            } else if (name.equals("local")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
                } else {
                    objProxy.realmSet$local((boolean) reader.nextBoolean());
                }
            } else if (name.equals("splits")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$splits(null);
                } else {
                    // A fresh unmanaged list is set first and then filled through realmGet$splits.
                    // Each element is parsed from the same reader by
                    // RegattaSplitDBRealmProxy.createUsingJsonStream, and the loop relies on each
                    // call leaving the reader at the next element or at the array's end.
                    objProxy.realmSet$splits(new RealmList<RegattaSplitDB>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RegattaSplitDB item = RegattaSplitDBRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$splits().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("boats")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$boats(null);
                } else {
                    // Same handling for boats, with elements parsed by
                    // RegattaBoatDBRealmProxy.createUsingJsonStream.
                    objProxy.realmSet$boats(new RealmList<RegattaBoatDB>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RegattaBoatDB item = RegattaBoatDBRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$boats().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check runs only after endObject, so an object without departureTimestamp is
        // fully consumed before the exception.
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'departureTimestamp'.");
        }
        // copyToRealm receives the unmanaged object, and its managed result is what callers get
        // back.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object unchanged when it already belongs to a Realm at the same path, and throws
     * when it belongs to a Realm on another thread. Otherwise it checks the identity cache; then,
     * if update is set, it reuses the row with the same departureTimestamp through update, and in
     * every other case copy creates a new row.
     */
    public static RegattaDB copyOrUpdate(Realm realm, RegattaDB object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy operation the cache maps source objects to their managed counterparts,
        // so an object reached twice, for example through a list, is written once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RegattaDB) cachedRealmObject;
        } else {
            RealmObjectProxy cachedRealmProxy = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(RegattaDB.class);
                RegattaDBColumnInfo columnInfo = (RegattaDBColumnInfo) realm.getSchema().getColumnInfo(RegattaDB.class);
                long pkColumnIndex = columnInfo.departureTimestampIndex;
                long rowIndex = table.findFirstLong(pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
                if (rowIndex == Table.NO_MATCH) {
                    // No row has this key, so the call falls back to creating one through copy.
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RegattaDB.class), false, Collections.<String> emptyList());
                        cachedRealmProxy = new RegattaDBRealmProxy();
                        // The wrapped row is cached before update runs, so list items that refer
                        // back to the same source object resolve to this row instead of recursing.
                        cache.put(object, (RealmObjectProxy) cachedRealmProxy);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, (RegattaDBRealmProxy) cachedRealmProxy, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the row with the source's primary key and defaults refused, registers it in the
     * cache before copying any links, and then copies the scalars, both lists and name.
     * Registering first lets a list entry that points back to the source reuse this row.
     */
    public static RegattaDB copy(Realm realm, RegattaDB newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RegattaDB) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            RegattaDB realmObject = realm.createObjectInternal(RegattaDB.class, ((RegattaDBRealmProxyInterface) newObject).realmGet$departureTimestamp(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            RegattaDBRealmProxyInterface realmObjectSource = (RegattaDBRealmProxyInterface) newObject;
            RegattaDBRealmProxyInterface realmObjectCopy = (RegattaDBRealmProxyInterface) realmObject;
            realmObjectCopy.realmSet$arrivalTimestamp(realmObjectSource.realmGet$arrivalTimestamp());
            realmObjectCopy.realmSet$number(realmObjectSource.realmGet$number());
            realmObjectCopy.realmSet$totalTime(realmObjectSource.realmGet$totalTime());
            realmObjectCopy.realmSet$tcf(realmObjectSource.realmGet$tcf());
            realmObjectCopy.realmSet$local(realmObjectSource.realmGet$local());

            RealmList<RegattaSplitDB> splitsList = realmObjectSource.realmGet$splits();
            if (splitsList != null) {
                RealmList<RegattaSplitDB> splitsRealmList = realmObjectCopy.realmGet$splits();
                // The new row's list is cleared before items are added, so only the source's items
                // remain. Each item comes from the cache or is copied or updated through
                // RegattaSplitDBRealmProxy with the caller's update flag.
                splitsRealmList.clear();
                for (int i = 0; i < splitsList.size(); i++) {
                    RegattaSplitDB _item = splitsList.get(i);
                    RegattaSplitDB cache_splits = (RegattaSplitDB) cache.get(_item);
                    if (cache_splits != null) {
                        splitsRealmList.add(cache_splits);
                    } else {
                        splitsRealmList.add(RegattaSplitDBRealmProxy.copyOrUpdate(realm, _item, update, cache));
                    }
                }
            }

            RealmList<RegattaBoatDB> boatsList = realmObjectSource.realmGet$boats();
            if (boatsList != null) {
                RealmList<RegattaBoatDB> boatsRealmList = realmObjectCopy.realmGet$boats();
                // Same clear-then-fill copy for boats, through RegattaBoatDBRealmProxy.
                boatsRealmList.clear();
                for (int i = 0; i < boatsList.size(); i++) {
                    RegattaBoatDB _item = boatsList.get(i);
                    RegattaBoatDB cache_boats = (RegattaBoatDB) cache.get(_item);
                    if (cache_boats != null) {
                        boatsRealmList.add(cache_boats);
                    } else {
                        boatsRealmList.add(RegattaBoatDBRealmProxy.copyOrUpdate(realm, _item, update, cache));
                    }
                }
            }

            realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
            return realmObject;
        }
    }

    /**
     * Writes through native table calls without building a proxy. An object already managed by a
     * Realm at the same path returns its existing row index and nothing is written. The new row
     * index is cached before the lists are filled, so list items that point back to this object
     * reuse it.
     */
    public static long insert(Realm realm, RegattaDB object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(RegattaDB.class);
        long tableNativePtr = table.getNativePtr();
        RegattaDBColumnInfo columnInfo = (RegattaDBColumnInfo) realm.getSchema().getColumnInfo(RegattaDB.class);
        long pkColumnIndex = columnInfo.departureTimestampIndex;
        Long pkColumnValue = ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp();
        long rowIndex = Table.NO_MATCH;
        if (pkColumnValue != null) {
            // Finding a row means the key is already taken, and throwDuplicatePrimaryKeyException
            // is called instead of overwriting the row, unlike insertOrUpdate.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
        } else {
            Table.throwDuplicatePrimaryKeyException(pkColumnValue);
        }
        cache.put(object, rowIndex);
        // The trailing false on each native setter marks the write as not being a default value.
        Table.nativeSetLong(tableNativePtr, columnInfo.arrivalTimestampIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$arrivalTimestamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$number(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$totalTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tcfIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$tcf(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.localIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$local(), false);

        RealmList<RegattaSplitDB> splitsList = ((RegattaDBRealmProxyInterface) object).realmGet$splits();
        if (splitsList != null) {
            // Each element is linked by row index: an index already in the cache is reused, and
            // otherwise the element is inserted through RegattaSplitDBRealmProxy.insert.
            OsList splitsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.splitsIndex);
            for (RegattaSplitDB splitsItem : splitsList) {
                Long cacheItemIndexsplits = cache.get(splitsItem);
                if (cacheItemIndexsplits == null) {
                    cacheItemIndexsplits = RegattaSplitDBRealmProxy.insert(realm, splitsItem, cache);
                }
                splitsOsList.addRow(cacheItemIndexsplits);
            }
        }

        RealmList<RegattaBoatDB> boatsList = ((RegattaDBRealmProxyInterface) object).realmGet$boats();
        if (boatsList != null) {
            OsList boatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.boatsIndex);
            for (RegattaBoatDB boatsItem : boatsList) {
                Long cacheItemIndexboats = cache.get(boatsItem);
                if (cacheItemIndexboats == null) {
                    cacheItemIndexboats = RegattaBoatDBRealmProxy.insert(realm, boatsItem, cache);
                }
                boatsOsList.addRow(cacheItemIndexboats);
            }
        }

        // A null name is skipped, so no write reaches the name column of the new row.
        String realmGet$name = ((RegattaDBRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert that shares one table, native pointer and column lookup across all
     * items. Objects already in the cache are skipped, and objects managed by a Realm at the same
     * path only record their row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RegattaDB.class);
        long tableNativePtr = table.getNativePtr();
        RegattaDBColumnInfo columnInfo = (RegattaDBColumnInfo) realm.getSchema().getColumnInfo(RegattaDB.class);
        long pkColumnIndex = columnInfo.departureTimestampIndex;
        RegattaDB object = null;
        while (objects.hasNext()) {
            // Each element is cast to RegattaDB, so the iterator must yield only RegattaDB
            // instances.
            object = (RegattaDB) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.arrivalTimestampIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$arrivalTimestamp(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$number(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$totalTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tcfIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$tcf(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.localIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$local(), false);

                RealmList<RegattaSplitDB> splitsList = ((RegattaDBRealmProxyInterface) object).realmGet$splits();
                if (splitsList != null) {
                    OsList splitsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.splitsIndex);
                    for (RegattaSplitDB splitsItem : splitsList) {
                        Long cacheItemIndexsplits = cache.get(splitsItem);
                        if (cacheItemIndexsplits == null) {
                            cacheItemIndexsplits = RegattaSplitDBRealmProxy.insert(realm, splitsItem, cache);
                        }
                        splitsOsList.addRow(cacheItemIndexsplits);
                    }
                }

                RealmList<RegattaBoatDB> boatsList = ((RegattaDBRealmProxyInterface) object).realmGet$boats();
                if (boatsList != null) {
                    OsList boatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.boatsIndex);
                    for (RegattaBoatDB boatsItem : boatsList) {
                        Long cacheItemIndexboats = cache.get(boatsItem);
                        if (cacheItemIndexboats == null) {
                            cacheItemIndexboats = RegattaBoatDBRealmProxy.insert(realm, boatsItem, cache);
                        }
                        boatsOsList.addRow(cacheItemIndexboats);
                    }
                }

                String realmGet$name = ((RegattaDBRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a row already holding this departureTimestamp is overwritten
     * instead of raising a duplicate-key error, and every column, including name and both lists,
     * is rewritten.
     */
    public static long insertOrUpdate(Realm realm, RegattaDB object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(RegattaDB.class);
        long tableNativePtr = table.getNativePtr();
        RegattaDBColumnInfo columnInfo = (RegattaDBColumnInfo) realm.getSchema().getColumnInfo(RegattaDB.class);
        long pkColumnIndex = columnInfo.departureTimestampIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.arrivalTimestampIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$arrivalTimestamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$number(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$totalTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tcfIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$tcf(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.localIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$local(), false);

        // Example: the stored list has 2 links and the source has 2 items, so positions 0 and 1
        // are replaced with setRow. A source of 3 items, or null, empties the list first and then
        // appends, so null leaves it empty.
        OsList splitsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.splitsIndex);
        RealmList<RegattaSplitDB> splitsList = ((RegattaDBRealmProxyInterface) object).realmGet$splits();
        if (splitsList != null && splitsList.size() == splitsOsList.size()) {
            // Same size, replace the links in place.
            int objects = splitsList.size();
            for (int i = 0; i < objects; i++) {
                RegattaSplitDB splitsItem = splitsList.get(i);
                Long cacheItemIndexsplits = cache.get(splitsItem);
                if (cacheItemIndexsplits == null) {
                    cacheItemIndexsplits = RegattaSplitDBRealmProxy.insertOrUpdate(realm, splitsItem, cache);
                }
                splitsOsList.setRow(i, cacheItemIndexsplits);
            }
        } else {
            splitsOsList.removeAll();
            if (splitsList != null) {
                for (RegattaSplitDB splitsItem : splitsList) {
                    Long cacheItemIndexsplits = cache.get(splitsItem);
                    if (cacheItemIndexsplits == null) {
                        cacheItemIndexsplits = RegattaSplitDBRealmProxy.insertOrUpdate(realm, splitsItem, cache);
                    }
                    splitsOsList.addRow(cacheItemIndexsplits);
                }
            }
        }

        // Same size-based choice for boats, recursing through
        // RegattaBoatDBRealmProxy.insertOrUpdate.
        OsList boatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.boatsIndex);
        RealmList<RegattaBoatDB> boatsList = ((RegattaDBRealmProxyInterface) object).realmGet$boats();
        if (boatsList != null && boatsList.size() == boatsOsList.size()) {
            // Same size, replace the links in place.
            int objects = boatsList.size();
            for (int i = 0; i < objects; i++) {
                RegattaBoatDB boatsItem = boatsList.get(i);
                Long cacheItemIndexboats = cache.get(boatsItem);
                if (cacheItemIndexboats == null) {
                    cacheItemIndexboats = RegattaBoatDBRealmProxy.insertOrUpdate(realm, boatsItem, cache);
                }
                boatsOsList.setRow(i, cacheItemIndexboats);
            }
        } else {
            boatsOsList.removeAll();
            if (boatsList != null) {
                for (RegattaBoatDB boatsItem : boatsList) {
                    Long cacheItemIndexboats = cache.get(boatsItem);
                    if (cacheItemIndexboats == null) {
                        cacheItemIndexboats = RegattaBoatDBRealmProxy.insertOrUpdate(realm, boatsItem, cache);
                    }
                    boatsOsList.addRow(cacheItemIndexboats);
                }
            }
        }

        // Null is written explicitly because an existing row may still hold an earlier name.
        String realmGet$name = ((RegattaDBRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert. For each object,
     * the write steps match the single-object form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RegattaDB.class);
        long tableNativePtr = table.getNativePtr();
        RegattaDBColumnInfo columnInfo = (RegattaDBColumnInfo) realm.getSchema().getColumnInfo(RegattaDB.class);
        long pkColumnIndex = columnInfo.departureTimestampIndex;
        RegattaDB object = null;
        while (objects.hasNext()) {
            object = (RegattaDB) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RegattaDBRealmProxyInterface) object).realmGet$departureTimestamp());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.arrivalTimestampIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$arrivalTimestamp(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.numberIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$number(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$totalTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tcfIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$tcf(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.localIndex, rowIndex, ((RegattaDBRealmProxyInterface) object).realmGet$local(), false);

                // The OsList is opened on the row before its size is compared, so the comparison
                // is against the row's current links, which an overwritten row may already have.
                OsList splitsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.splitsIndex);
                RealmList<RegattaSplitDB> splitsList = ((RegattaDBRealmProxyInterface) object).realmGet$splits();
                if (splitsList != null && splitsList.size() == splitsOsList.size()) {
                    // Same size, replace the links in place.
                    int objectCount = splitsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        RegattaSplitDB splitsItem = splitsList.get(i);
                        Long cacheItemIndexsplits = cache.get(splitsItem);
                        if (cacheItemIndexsplits == null) {
                            cacheItemIndexsplits = RegattaSplitDBRealmProxy.insertOrUpdate(realm, splitsItem, cache);
                        }
                        splitsOsList.setRow(i, cacheItemIndexsplits);
                    }
                } else {
                    splitsOsList.removeAll();
                    if (splitsList != null) {
                        for (RegattaSplitDB splitsItem : splitsList) {
                            Long cacheItemIndexsplits = cache.get(splitsItem);
                            if (cacheItemIndexsplits == null) {
                                cacheItemIndexsplits = RegattaSplitDBRealmProxy.insertOrUpdate(realm, splitsItem, cache);
                            }
                            splitsOsList.addRow(cacheItemIndexsplits);
                        }
                    }
                }

                OsList boatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.boatsIndex);
                RealmList<RegattaBoatDB> boatsList = ((RegattaDBRealmProxyInterface) object).realmGet$boats();
                if (boatsList != null && boatsList.size() == boatsOsList.size()) {
                    // Same size, replace the links in place.
                    int objectCount = boatsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        RegattaBoatDB boatsItem = boatsList.get(i);
                        Long cacheItemIndexboats = cache.get(boatsItem);
                        if (cacheItemIndexboats == null) {
                            cacheItemIndexboats = RegattaBoatDBRealmProxy.insertOrUpdate(realm, boatsItem, cache);
                        }
                        boatsOsList.setRow(i, cacheItemIndexboats);
                    }
                } else {
                    boatsOsList.removeAll();
                    if (boatsList != null) {
                        for (RegattaBoatDB boatsItem : boatsList) {
                            Long cacheItemIndexboats = cache.get(boatsItem);
                            if (cacheItemIndexboats == null) {
                                cacheItemIndexboats = RegattaBoatDBRealmProxy.insertOrUpdate(realm, boatsItem, cache);
                            }
                            boatsOsList.addRow(cacheItemIndexboats);
                        }
                    }
                }

                String realmGet$name = ((RegattaDBRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed RegattaDB, following links down to maxDepth. A null
     * input, or a currentDepth past maxDepth, returns null. With maxDepth 1, the top object at
     * depth 0 gets both lists filled, and their items are copied through their own proxies at
     * depth 1, which equals maxDepth.
     */
    public static RegattaDB createDetachedCopy(RegattaDB realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RegattaDB unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RegattaDB();
            // The cache stores the shallowest depth at which each source object was reached,
            // together with its unmanaged copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RegattaDB)cachedObject.object;
            }
            unmanagedObject = (RegattaDB)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RegattaDBRealmProxyInterface unmanagedCopy = (RegattaDBRealmProxyInterface) unmanagedObject;
        RegattaDBRealmProxyInterface realmSource = (RegattaDBRealmProxyInterface) realmObject;
        // The target is a plain RegattaDB built above, not a proxy, so the key-setter rule of this
        // class does not apply to it.
        unmanagedCopy.realmSet$departureTimestamp(realmSource.realmGet$departureTimestamp());
        unmanagedCopy.realmSet$arrivalTimestamp(realmSource.realmGet$arrivalTimestamp());
        unmanagedCopy.realmSet$number(realmSource.realmGet$number());
        unmanagedCopy.realmSet$totalTime(realmSource.realmGet$totalTime());
        unmanagedCopy.realmSet$tcf(realmSource.realmGet$tcf());
        unmanagedCopy.realmSet$local(realmSource.realmGet$local());

        // Deep copy of splits
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$splits(null);
        } else {
            RealmList<RegattaSplitDB> managedsplitsList = realmSource.realmGet$splits();
            RealmList<RegattaSplitDB> unmanagedsplitsList = new RealmList<RegattaSplitDB>();
            unmanagedCopy.realmSet$splits(unmanagedsplitsList);
            int nextDepth = currentDepth + 1;
            int size = managedsplitsList.size();
            for (int i = 0; i < size; i++) {
                // Items are copied at nextDepth with the shared cache, so an item reached through
                // several paths is copied once per depth rule above.
                RegattaSplitDB item = RegattaSplitDBRealmProxy.createDetachedCopy(managedsplitsList.get(i), nextDepth, maxDepth, cache);
                unmanagedsplitsList.add(item);
            }
        }

        // Deep copy of boats
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$boats(null);
        } else {
            RealmList<RegattaBoatDB> managedboatsList = realmSource.realmGet$boats();
            RealmList<RegattaBoatDB> unmanagedboatsList = new RealmList<RegattaBoatDB>();
            unmanagedCopy.realmSet$boats(unmanagedboatsList);
            int nextDepth = currentDepth + 1;
            int size = managedboatsList.size();
            for (int i = 0; i < size; i++) {
                RegattaBoatDB item = RegattaBoatDBRealmProxy.createDetachedCopy(managedboatsList.get(i), nextDepth, maxDepth, cache);
                unmanagedboatsList.add(item);
            }
        }

        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject from newObject except the primary key, on
     * which the two already match. List items are taken from the cache or copied with update
     * forced to true, whatever flag the caller used.
     */
    static RegattaDB update(Realm realm, RegattaDB realmObject, RegattaDB newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RegattaDBRealmProxyInterface realmObjectTarget = (RegattaDBRealmProxyInterface) realmObject;
        RegattaDBRealmProxyInterface realmObjectSource = (RegattaDBRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$arrivalTimestamp(realmObjectSource.realmGet$arrivalTimestamp());
        realmObjectTarget.realmSet$number(realmObjectSource.realmGet$number());
        realmObjectTarget.realmSet$totalTime(realmObjectSource.realmGet$totalTime());
        realmObjectTarget.realmSet$tcf(realmObjectSource.realmGet$tcf());
        realmObjectTarget.realmSet$local(realmObjectSource.realmGet$local());
        RealmList<RegattaSplitDB> splitsList = realmObjectSource.realmGet$splits();
        RealmList<RegattaSplitDB> splitsRealmList = realmObjectTarget.realmGet$splits();
        // With equal sizes, entries are replaced position by position with set. Otherwise the list
        // is cleared and rebuilt, and a null source list leaves it empty.
        if (splitsList != null && splitsList.size() == splitsRealmList.size()) {
            int objects = splitsList.size();
            for (int i = 0; i < objects; i++) {
                RegattaSplitDB splitsItem = splitsList.get(i);
                RegattaSplitDB cachesplits = (RegattaSplitDB) cache.get(splitsItem);
                if (cachesplits != null) {
                    splitsRealmList.set(i, cachesplits);
                } else {
                    splitsRealmList.set(i, RegattaSplitDBRealmProxy.copyOrUpdate(realm, splitsItem, true, cache));
                }
            }
        } else {
            splitsRealmList.clear();
            if (splitsList != null) {
                for (int i = 0; i < splitsList.size(); i++) {
                    RegattaSplitDB splitsItem = splitsList.get(i);
                    RegattaSplitDB cachesplits = (RegattaSplitDB) cache.get(splitsItem);
                    if (cachesplits != null) {
                        splitsRealmList.add(cachesplits);
                    } else {
                        splitsRealmList.add(RegattaSplitDBRealmProxy.copyOrUpdate(realm, splitsItem, true, cache));
                    }
                }
            }
        }

        RealmList<RegattaBoatDB> boatsList = realmObjectSource.realmGet$boats();
        RealmList<RegattaBoatDB> boatsRealmList = realmObjectTarget.realmGet$boats();
        // Same rule for boats, recursing through RegattaBoatDBRealmProxy.copyOrUpdate.
        if (boatsList != null && boatsList.size() == boatsRealmList.size()) {
            int objects = boatsList.size();
            for (int i = 0; i < objects; i++) {
                RegattaBoatDB boatsItem = boatsList.get(i);
                RegattaBoatDB cacheboats = (RegattaBoatDB) cache.get(boatsItem);
                if (cacheboats != null) {
                    boatsRealmList.set(i, cacheboats);
                } else {
                    boatsRealmList.set(i, RegattaBoatDBRealmProxy.copyOrUpdate(realm, boatsItem, true, cache));
                }
            }
        } else {
            boatsRealmList.clear();
            if (boatsList != null) {
                for (int i = 0; i < boatsList.size(); i++) {
                    RegattaBoatDB boatsItem = boatsList.get(i);
                    RegattaBoatDB cacheboats = (RegattaBoatDB) cache.get(boatsItem);
                    if (cacheboats != null) {
                        boatsRealmList.add(cacheboats);
                    } else {
                        boatsRealmList.add(RegattaBoatDBRealmProxy.copyOrUpdate(realm, boatsItem, true, cache));
                    }
                }
            }
        }

        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object gets a fixed marker instead of column reads, which would fail the
        // checkIfValid guard in each getter.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RegattaDB = proxy[");
        stringBuilder.append("{departureTimestamp:");
        stringBuilder.append(realmGet$departureTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{arrivalTimestamp:");
        stringBuilder.append(realmGet$arrivalTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{number:");
        stringBuilder.append(realmGet$number());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalTime:");
        stringBuilder.append(realmGet$totalTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tcf:");
        stringBuilder.append(realmGet$tcf());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{local:");
        stringBuilder.append(realmGet$local());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{splits:");
        // Lists print only their element count, for example RealmList<RegattaSplitDB>[3], not
        // their contents.
        stringBuilder.append("RealmList<RegattaSplitDB>[").append(realmGet$splits().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{boats:");
        stringBuilder.append("RealmList<RegattaBoatDB>[").append(realmGet$boats().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state through which the static helpers find this object's Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity is the Realm path, the table name and the row index, the same fields equals
        // compares, so two proxies over one row hash alike. Example: for row index 5, rowIndex ^
        // (rowIndex >>> 32) is 5, so the last step adds 5 to 31 times the running result.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass must match, a plain RegattaDB never equals a proxy. Two proxies are
        // equal when their Realm paths, table names and row indices all match, and a null path or
        // name equals only null.
        if (o == null || getClass() != o.getClass()) return false;

        RegattaDBRealmProxy aRegattaDB = (RegattaDBRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRegattaDB.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRegattaDB.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aRegattaDB.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
