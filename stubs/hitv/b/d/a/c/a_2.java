/*
 * Stand-in (the ORM is not served): the database helper, named as its callers import it. It creates
 * one table per annotated entity class; an upgrade drops and recreates them.
 */
package b.d.a.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import b.d.a.c.e.b_2;
import b.d.a.c.e.c_2;
import b.d.a.c.e.f_2;

import java.lang.reflect.Field;

public class a_2 extends SQLiteOpenHelper {
    private final Class<?>[] entityClasses;

    public a_2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] entityClasses) {
        super(context, name, factory, version);
        this.entityClasses = entityClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> c : entityClasses) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c)).append(" (");
            String sep = "";
            for (Field f : c.getDeclaredFields()) {
                b_2 column = f.getAnnotation(b_2.class);
                if (column == null) {
                    continue;
                }
                sql.append(sep).append(column.name()).append(' ').append(sqlType(f.getType()));
                if (f.getAnnotation(c_2.class) != null) {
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
        f_2 table = c.getAnnotation(f_2.class);
        return table != null ? table.name() : c.getSimpleName();
    }

    private static String sqlType(Class<?> t) {
        boolean integer = t == int.class || t == long.class || t == Integer.class || t == Long.class;
        return integer ? "INTEGER" : "TEXT";
    }
}
