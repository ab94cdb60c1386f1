/*
 * Shared base for the cache stores: it opens the Bloc.db database at schema version 2 through
 * DbHelper and keeps a writable handle plus a date formatter that subclasses use for their reads
 * and writes.
 */
package org.cyritra.bloc.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;

/**
 * <p>数据库工具类基类</p>
 */
class BaseDbStore {

    protected SQLiteDatabase      database;//数据库对象
    protected Context             context;
    protected SimpleDateFormat    dateFormat;
    protected DbHelper            dbHelper;
    protected boolean             ready; //数据库是否准备就绪

    public BaseDbStore(Context context) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dbHelper = new DbHelper(context, "Bloc.db", null, 2);
        try {
            // Opening the database here runs DbHelper's create or upgrade; if it throws, the error
            // is only printed and database stays null.
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReady() {
        return ready;
    }

}
