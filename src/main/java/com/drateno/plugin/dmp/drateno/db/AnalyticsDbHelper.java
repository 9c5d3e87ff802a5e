/*
 * Opens the SQLite file that holds the analytics queue and creates its one table on first open,
 * with a text column for each AnalyticsInfo field. The table name comes from the caller. Because
 * version 1 is passed to SQLiteOpenHelper, onCreate runs only when the file does not exist yet.
 */
package com.drateno.plugin.dmp.drateno.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.drateno.sdk.kit.AppUtils;

import java.io.File;

public class AnalyticsDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so the directory setup runs once per process no matter how many helpers are built.
     */
    private static boolean dirReady;

    /**
     * The first call creates the databases/main directory, with any missing parent, under the app's
     * data folder and points SQLite's temp store there; later calls only return the database.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (!dirReady) {
            final String databaseDir = "/data/data/" + AppUtils.getPackageName(context) + "/databases/" + "main";
            boolean result = (new File(databaseDir)).mkdirs();
            Log.d("Yodo1DBUtil", result + "");

            // 临时文件目录指向上面创建的目录
            super.getReadableDatabase().execSQL("PRAGMA temp_store_directory = '" + databaseDir + "'");
            dirReady = true;
            return super.getReadableDatabase();
        } else {
            return super.getReadableDatabase();
        }
    }
    private String tableName;
    private Context context;

    public AnalyticsDbHelper(Context context, String tableName) {
        // Passes a null cursor factory and schema version 1; the file name is fixed, so every
        // helper opens the same database file and differs only in table name.
        super(context, "Yodo1DB1.db", null, 1);
        this.tableName = tableName;
        this.context = context;
    }

    /**
     * This column order fixes the positional indexes that AnalyticsDb.insert and queryAll use, so
     * reordering it changes which field lands in which column.
     */
    private void createTable(SQLiteDatabase db){
        // 创建表结构
        String sql = "create table " + tableName +
                "(sessionid text," +
                "timestamp text," +
                "eventid text," +
                "event_data text," +
                "channel text," +
                "client_version text," +
                "event_type text," +
                "network text," +
                "device_id text," +
                "terminal text," +
                "bundle_id text," +
                "device_name text," +
                "phone_version text," +
                "os_version text," +
                "os text," +
                "android_gaid text," +
                "android_imei text," +
                "android_id text)";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created.
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
