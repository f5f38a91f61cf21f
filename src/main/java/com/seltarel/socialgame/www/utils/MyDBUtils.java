package com.seltarel.socialgame.www.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * SQLite 工具类 (xUtils DbUtils). Database errors are logged and swallowed; findById then
 * returns null.
 */
public class MyDBUtils {

    public static DbUtils createDB(Context context, String dbName) {
        return DbUtils.create(context, dbName);
    }

    public static void creatTable(Context context, DbUtils db, Class<?> clazz) {
        try {
            db.createTableIfNotExist(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the entity, or replaces the row with the same id.
     */
    public static void save(Context context, DbUtils db, Object entity) {
        try {
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static <T> T findById(Context context, DbUtils db, Class<T> clazz, Object id) {
        try {
            return db.findById(clazz, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void close(Context context, DbUtils db) {
        db.close();
    }
}
