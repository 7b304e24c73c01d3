/*
 * A small replacement of LitePal's API written for this app (LitePal is not served by any
 * registry): the storage behind LitePal, FluentQuery and LitePalSupport, over Android's SQLite.
 * One table per model class, named after the class, with a column for each long, int, boolean,
 * double, float and String field of the class and its superclasses below LitePalSupport (static
 * and transient fields and fields of other types, such as collections, are left out). Column "id"
 * is the INTEGER PRIMARY KEY AUTOINCREMENT and fills the model's own id field when it has one.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

public final class Database {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    private Database() {
    }

    static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        db = null;
        tables.clear();
    }

    /** The database with the table of modelClass made when missing. */
    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        if (db == null) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        String table = modelClass.getSimpleName();
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                if (f.getName().equalsIgnoreCase("id")) continue;
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                        : t == double.class || t == float.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                boolean stored = t == long.class || t == int.class || t == boolean.class
                        || t == double.class || t == float.class || t == String.class;
                if (!stored || Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                own.add(f);
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                String name = f.getName();
                Object v = f.get(model);
                if (name.equalsIgnoreCase("id")) continue;
                if (v == null) values.putNull(name);
                else if (v instanceof Long) values.put(name, (Long) v);
                else if (v instanceof Integer) values.put(name, (Integer) v);
                else if (v instanceof Boolean) values.put(name, (Boolean) v);
                else if (v instanceof Double) values.put(name, (Double) v);
                else if (v instanceof Float) values.put(name, (Float) v);
                else values.put(name, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Field idField(Class<?> modelClass) {
        for (Field f : columns(modelClass)) {
            if (f.getName().equalsIgnoreCase("id")) return f;
        }
        return null;
    }

    /** Inserts the model as a new row and sets its id field to the row's id. */
    public static boolean insert(Object model) {
        long rowId = open(model.getClass()).insert(model.getClass().getSimpleName(), null, values(model));
        if (rowId == -1) return false;
        Field id = idField(model.getClass());
        try {
            if (id != null && id.getType() == long.class) id.setLong(model, rowId);
            else if (id != null && id.getType() == int.class) id.setInt(model, (int) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Writes every column of the model into the row with the given id. */
    public static int update(Object model, long id) {
        return update(model.getClass(), values(model), id);
    }

    static int update(Class<?> modelClass, ContentValues values, long id) {
        return open(modelClass).update(modelClass.getSimpleName(), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    /** conditions: an SQL where clause with ? placeholders, then one argument for each. */
    static int deleteAll(Class<?> modelClass, String... conditions) {
        return open(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    static int count(Class<?> modelClass) {
        try (Cursor c = open(modelClass).rawQuery("SELECT COUNT(*) FROM " + modelClass.getSimpleName(), null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, int limit, int offset) {
        StringBuilder sql = new StringBuilder("SELECT * FROM " + modelClass.getSimpleName());
        if (clause(conditions) != null) sql.append(" WHERE ").append(clause(conditions));
        if (order != null) sql.append(" ORDER BY ").append(order);
        if (limit >= 0 || offset > 0) sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(Math.max(offset, 0));
        List<T> list = new ArrayList<>();
        try (Cursor c = open(modelClass).rawQuery(sql.toString(), args(conditions))) {
            List<Field> fields = columns(modelClass);
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (i < 0) continue;
                    if (t == long.class) f.setLong(model, c.getLong(i));
                    else if (t == int.class) f.setInt(model, c.getInt(i));
                    else if (t == boolean.class) f.setBoolean(model, c.getInt(i) != 0);
                    else if (t == double.class) f.setDouble(model, c.getDouble(i));
                    else if (t == float.class) f.setFloat(model, c.getFloat(i));
                    else f.set(model, c.isNull(i) ? null : c.getString(i));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
