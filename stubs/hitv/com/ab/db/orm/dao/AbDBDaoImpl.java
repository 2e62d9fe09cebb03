/*
 * Stand-in (the ORM is not served): the generic DAO, with the members its callers use: it opens
 * the database for reading or writing and closes it, reads every row, inserts one, and deletes
 * rows by primary key.
 */
package com.ab.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.AbDBHelper;
import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> {
    private final SQLiteOpenHelper helper;
    private final Class<T> entityClass;
    private final String table;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;
    private SQLiteDatabase db;

    public AbDBDaoImpl(SQLiteOpenHelper helper, Class<T> entityClass) {
        this.helper = helper;
        this.entityClass = entityClass;
        this.table = AbDBHelper.tableName(entityClass);
        for (Field f : entityClass.getDeclaredFields()) {
            if (f.getAnnotation(Column.class) != null) {
                f.setAccessible(true);
                columns.add(f);
                if (f.getAnnotation(Id.class) != null) {
                    idField = f;
                }
            }
        }
    }

    public void startReadableDatabase() {
        db = helper.getReadableDatabase();
    }

    /**
     * The transaction flag is ignored in this stub, which only opens the writable database; the
     * library's DAO begins a transaction when the flag is true.
     */
    public void startWritableDatabase(boolean transaction) {
        db = helper.getWritableDatabase();
    }

    public void closeDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
    }

    public List<T> queryList() {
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

    public long insert(T entity) {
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

    public int delete(Integer[] ids) {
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
        return f.getAnnotation(Column.class).name();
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
