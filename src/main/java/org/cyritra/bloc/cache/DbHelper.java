/*
 * Creates and migrates the Bloc.db schema: a fresh database gets the key-value table
 * t_global_data, then runs the upgrade steps as if from version 1 so it also gets t_record_data.
 * An existing version 1 database reaches the same schema through onUpgrade, which walks each
 * version step from oldVersion up to newVersion.
 */
package org.cyritra.bloc.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.cyritra.bloc.usercenter.window.LogUtils;

/**
 * <p>数据库升级和创建:</p>
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * IF NOT EXISTS lets this step run again on a database that already has the table without
     * failing.
     */
    private void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_record_data(" +
                "id integer primary key autoincrement," +
                "record_key varchar," +
                "file_name varchar," +
                "file_path varchar," +
                "duration integer," +
                "file_size integer," +
                "date datetime," +
                "cover_path varchar," +
                "md5 varchar," +
                "title varchar, " +
                "video_id varchar, " +
                "cover_url varchar," +
                "video_url varchar," +
                "bbs_url varchar," +
                "description varchar," +
                "tags varchar," +
                "upload_state integer," +
                "share_state integer," +
                "fail_count integer," +
                "comments integer)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.log("LocalSqLiteHelper", "开始创建数据库 -- ");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_global_data(" +
                    "id integer primary key autoincrement," +
                    "key varchar," +
                    "m_str varchar," +
                    "m_boolean integer(1)," +
                    "m_date datetime," +
                    "m_int integer," +
                    "m_long int8, " +
                    "m_float float," +
                    "data_type integer)");
        LogUtils.log("LocalSqLiteHelper", "创建数据库结束 -- ");
        LogUtils.log("LocalSqLiteHelper", "数据库升级开始 -- ");
        // The range 1 to 2 runs only the version 1 step, so a fresh database ends with the same
        // tables as an upgraded one.
        onUpgrade(db, 1, 2);
        LogUtils.log("LocalSqLiteHelper", "数据库升级结束 -- ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int index = oldVersion;
        // Each index n applies the change from version n to n+1; e.g. old 1 and new 2 runs index 1
        // only and creates t_record_data. Indices without a case do nothing.
        for(; index < newVersion; index++) {
            switch (index) {
                case 1 :
                    createTable(db);
                    break;
            }
        }
    }
}
