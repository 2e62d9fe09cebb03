/*
 * Stand-in (the ORM is not served): the database helper. It creates
 * one table per annotated entity class; an upgrade drops and recreates them.
 */
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;

public class AbDBHelper extends SQLiteOpenHelper {
    private final Class<?>[] entityClasses;

    public AbDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] entityClasses) {
        super(context, name, factory, version);
        this.entityClasses = entityClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> c : entityClasses) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c)).append(" (");
            String sep = "";
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                sql.append(sep).append(column.name()).append(' ').append(sqlType(f.getType()));
                if (f.getAnnotation(Id.class) != null) {
                    sql.append(" PRIMARY KEY AUTOINCREMENT");
                }
                sep = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> c : entityClasses) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName(c));
        }
        onCreate(db);
    }

    public static String tableName(Class<?> c) {
        Table table = c.getAnnotation(Table.class);
        return table != null ? table.name() : c.getSimpleName();
    }

    private static String sqlType(Class<?> t) {
        boolean integer = t == int.class || t == long.class || t == Integer.class || t == Long.class;
        return integer ? "INTEGER" : "TEXT";
    }
}
