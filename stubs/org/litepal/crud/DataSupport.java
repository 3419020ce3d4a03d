// Replacement for LitePal's DataSupport (the library is not served here): each bean class is kept
// in its own SQLite table, with a column for each of its fields (a List<String> is kept in the row
// as JSON). Conditions go to SQLite as given, with their values as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static final Gson GSON = new Gson();
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<Class<?>> CREATED = new HashSet<>();

    private transient long baseObjId;

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public synchronized boolean save() {
        ContentValues values = toValues(this, true);
        SQLiteDatabase db = table(getClass());
        if (baseObjId > 0) {
            return db.update(getClass().getSimpleName(), values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(getClass().getSimpleName(), null, values);
        return baseObjId > 0;
    }

    /** Writes every field of this object that is not null to each row matching the conditions. */
    public synchronized int updateAll(String... conditions) {
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        // Every non-null field is written, so an int of 0 or a false boolean overwrites the
        // matching rows; LitePal's updateAll instead leaves fields at their default values alone
        // unless setToDefault names them.
        return table(getClass()).update(getClass().getSimpleName(), toValues(this, false),
                conditions.length > 0 ? conditions[0] : null, args);
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) return query(modelClass, null, null);
        List<T> found = new ArrayList<>();
        for (long id : ids) found.addAll(query(modelClass, "id=?", new String[]{String.valueOf(id)}));
        return found;
    }

    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> found = query(modelClass, null, null);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return table(modelClass).delete(modelClass.getSimpleName(), conditions.length > 0 ? conditions[0] : null, args);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String selection, String[] args) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, selection, args,
                null, null, "id")) {
            while (cursor.moveToNext()) {
                T item = modelClass.newInstance();
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0 || cursor.isNull(column)) continue;
                    Class<?> type = field.getType();
                    if (type == String.class) field.set(item, cursor.getString(column));
                    else if (type == int.class || type == Integer.class) field.set(item, cursor.getInt(column));
                    else if (type == long.class || type == Long.class) field.set(item, cursor.getLong(column));
                    else if (type == boolean.class || type == Boolean.class) field.set(item, cursor.getInt(column) != 0);
                    else if (type == float.class || type == Float.class) field.set(item, cursor.getFloat(column));
                    else if (type == double.class || type == Double.class) field.set(item, cursor.getDouble(column));
                    else if (List.class.isAssignableFrom(type)) field.set(item, GSON.fromJson(cursor.getString(column),
                            new TypeToken<List<String>>() { }.getType()));
                }
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static ContentValues toValues(Object object, boolean withNulls) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                String name = field.getName();
                if (value == null) {
                    if (withNulls) values.putNull(name);
                } else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof List) values.put(name, GSON.toJson(value));
                else if (value instanceof Number) values.put(name, value.toString());
                else values.put(name, String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (database == null || databaseContext != context) {
            // The database name is fixed and each table is created on first use and never altered,
            // whereas LitePal takes the name, version and mapped classes from litepal.xml and
            // changes the tables when the version rises.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            databaseContext = context;
            CREATED.clear();
        }
        if (CREATED.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                Class<?> type = field.getType();
                String column = type == String.class || List.class.isAssignableFrom(type) ? "TEXT"
                        : type == float.class || type == double.class ? "REAL" : "INTEGER";
                sql.append(", \"").append(field.getName()).append("\" ").append(column);
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }
}
