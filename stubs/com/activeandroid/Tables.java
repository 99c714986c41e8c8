// Part of the ActiveAndroid stand-in: maps Model classes to tables, rows and column values.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Tables {
    public static final String ID = "Id";

    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<Class<?>, List<Field>>();
    private static final Set<String> sCreated = new HashSet<String>();

    private Tables() {
    }

    static void reset() {
        synchronized (sCreated) {
            sCreated.clear();
        }
    }

    /** The table of the model class, created in the database if this run has not made it yet. */
    public static String name(Class<? extends Model> type) {
        String name = type.getAnnotation(Table.class).name();
        synchronized (sCreated) {
            if (sCreated.contains(name)) {
                return name;
            }
        }
        // Unlike ActiveAndroid, which creates every model's table when it is initialized, a table
        // is created here only on its first use.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            Column c = f.getAnnotation(Column.class);
            sql.append(", ").append(c.name()).append(' ').append(sqlType(f.getType()));
            if (c.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(c.onUniqueConflict().name());
            }
        }
        // Run without a lock: it waits while another thread holds a transaction.
        ActiveAndroid.getDatabase().execSQL(sql.append(')').toString());
        synchronized (sCreated) {
            sCreated.add(name);
        }
        return name;
    }

    static ContentValues values(Model model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                String col = f.getAnnotation(Column.class).name();
                Object v = f.get(model);
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Boolean) {
                    cv.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
                    cv.put(col, ((Number) v).longValue());
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(col, ((Number) v).doubleValue());
                } else if (v instanceof byte[]) {
                    cv.put(col, (byte[]) v);
                } else {
                    // ActiveAndroid also stores Model references, enums and types that have
                    // serializers; such fields throw here.
                    throw new IllegalArgumentException("unsupported column type: " + f);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    /** Reads every row of the cursor into a new model and closes the cursor. */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<T>(cursor.getCount());
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                // Each row gives a new instance here; ActiveAndroid returns the cached model when
                // one with the same id is already loaded.
                T model = ctor.newInstance();
                model.setRowId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                    if (i < 0 || cursor.isNull(i)) {
                        if (!f.getType().isPrimitive()) {
                            f.set(model, null);
                        }
                    } else {
                        f.set(model, read(cursor, i, f.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == byte[].class) return c.getBlob(i);
        throw new IllegalArgumentException("unsupported column type: " + t);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    private static synchronized List<Field> columns(Class<?> type) {
        List<Field> list = sColumns.get(type);
        if (list == null) {
            list = new ArrayList<Field>();
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Column.class)) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            sColumns.put(type, list);
        }
        return list;
    }
}
