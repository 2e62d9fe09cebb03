/*
 * Stand-in (the ORM is not served): the generic DAO, named as its callers import it, with the
 * members they call. e() opens the database for reading, a(boolean) for writing, d() closes it;
 * a() reads every row, b(entity) inserts one, a(Integer[]) deletes rows by primary key.
 */
package b.d.a.c.f;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import b.d.a.c.a_2;
import b.d.a.c.e.c_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class b_2<T> {
    private final SQLiteOpenHelper helper;
    private final Class<T> entityClass;
    private final String table;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;
    private SQLiteDatabase db;

    public b_2(SQLiteOpenHelper helper, Class<T> entityClass) {
        this.helper = helper;
        this.entityClass = entityClass;
        this.table = a_2.tableName(entityClass);
        for (Field f : entityClass.getDeclaredFields()) {
            if (f.getAnnotation(b.d.a.c.e.b_2.class) != null) {
                f.setAccessible(true);
                columns.add(f);
                if (f.getAnnotation(c_2.class) != null) {
                    idField = f;
                }
            }
        }
    }

    public void e() {
        db = helper.getReadableDatabase();
    }

    public void a(boolean transaction) {
        db = helper.getWritableDatabase();
    }

    public void d() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
    }

    public List<T> a() {
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = entityClass.getDeclaredConstructor().newInstance();
                for (Field f : columns) {
                    int i = cursor.getColumnIndex(name(f));
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(entity, read(cursor, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public long b(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns) {
                Object v = f.get(entity);
                if (f == idField || v == null) {
                    continue;
                }
                if (v instanceof Number) {
                    values.put(name(f), ((Number) v).longValue());
                } else {
                    values.put(name(f), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insert(table, null, values);
    }

    public int a(Integer[] ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        StringBuilder where = new StringBuilder(name(idField)).append(" IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return db.delete(table, where.append(')').toString(), args);
    }

    private static String name(Field f) {
        return f.getAnnotation(b.d.a.c.e.b_2.class).name();
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        return c.getString(i);
    }
}
