// Stand-in for xUtils 2's DbUtils: keeps entities in an SQLite database through Android's own API.
// One table per class (class name with '.' -> '_'); columns are the class's non-static, non-transient
// String/int/long/boolean fields, inherited ones included; the primary key is the field named "id".
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private SQLiteOpenHelper helper;

    private DbUtils(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context, dbName);
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName(entityType)).append(" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0)
                sql.append(", ");
            sql.append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            if (field.getName().equals("id"))
                sql.append(" PRIMARY KEY");
        }
        sql.append(')');
        try {
            helper.getWritableDatabase().execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // Inserts the entity, or replaces the row with the same id.
    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            helper.getWritableDatabase().insertWithOnConflict(tableName(entity.getClass()), null, values(entity),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // The entity whose id equals idValue, or null when there is none (or no table yet).
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        String table = tableName(entityType);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            cursor = db.query("sqlite_master", new String[]{"name"}, "type='table' AND name=?",
                    new String[]{table}, null, null, null);
            boolean exists = cursor.moveToFirst();
            cursor.close();
            if (!exists || idValue == null)
                return null;
            cursor = db.query(table, null, "id=?", new String[]{String.valueOf(idValue)}, null, null, null, "1");
            if (!cursor.moveToFirst())
                return null;
            T entity = entityType.newInstance();
            for (Field field : columns(entityType)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index))
                    continue;
                Class<?> type = field.getType();
                if (type == String.class)
                    field.set(entity, cursor.getString(index));
                else if (type == int.class)
                    field.setInt(entity, cursor.getInt(index));
                else if (type == long.class)
                    field.setLong(entity, cursor.getLong(index));
                else
                    field.setBoolean(entity, cursor.getInt(index) != 0);
            }
            return entity;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public void close() {
        helper.close();
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> type = field.getType();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || names.contains(field.getName()))
                    continue;
                if (type != String.class && type != int.class && type != long.class && type != boolean.class)
                    continue;
                field.setAccessible(true);
                fields.add(field);
                names.add(field.getName());
            }
        }
        return fields;
    }

    private static ContentValues values(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null)
                    values.putNull(field.getName());
                else if (value instanceof String)
                    values.put(field.getName(), (String) value);
                else if (value instanceof Integer)
                    values.put(field.getName(), (Integer) value);
                else if (value instanceof Long)
                    values.put(field.getName(), (Long) value);
                else
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }
}
