/*
 * Wraps the local SQLite table that queues analytics records between uploads. The constructor
 * opens a writable database through AnalyticsDbHelper, which creates the table on first open, so
 * it must run before any other call. insert binds a record's 18 fields in column order, queryAll
 * reads every row back into AnalyticsInfo objects, and deleteFirst removes the same number of
 * lowest-rowid rows after a successful upload. Every method except count and close catches
 * exceptions and returns normally, so a failed write or read shows only as a missing row or a
 * shorter list.
 */
package com.drateno.plugin.dmp.drateno.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateno.plugin.dmp.drateno.constants.AnalyticsInfo;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDb {
    private AnalyticsDbHelper helper;
    private SQLiteDatabase db;
    /**
     * The name is handed to the helper, so createTable and every statement here address the same
     * table.
     */
    private String tableName  = "Yodo1AnalyticsDB";

    public AnalyticsDb(Context context){
        helper = new AnalyticsDbHelper(context,tableName);
        // The connection is opened once and kept for the object's life; close() releases it, and
        // nothing here reopens it.
        db = helper.getWritableDatabase();
    }

    public void insert(AnalyticsInfo info){
        try{
            // The 18 placeholders are positional, so the array order must match the column order
            // in AnalyticsDbHelper.createTable.
            db.execSQL("insert into "+tableName+" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            info.getSessionId(),
                            info.getTimestamp(),
                            info.getEventId(),
                            info.getEventData(),
                            info.getChannel(),
                            info.getClientVersion(),
                            info.getEventType(),
                            info.getNetwork(),
                            info.getDeviceId(),
                            info.getTerminal(),
                            info.getBundleId(),
                            info.getDeviceName(),
                            info.getPhoneVersion(),
                            info.getOsVersion(),
                            info.getOs(),
                            info.getAndroidGaid(),
                            info.getAndroidImei(),
                            info.getAndroidId()
                    });
        }catch (Exception e){

        }

    }

    public void close(){
        if (db != null)
            db.close();
    }

    public long count(){
        // 查询总记录数
        Cursor cursor = db.rawQuery("select count(*) from " + tableName, null);
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table,
        // where the value read is 0; this query is not inside a try, so an error reaches the
        // caller.
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }


    public List<AnalyticsInfo> queryAll() {
        List<AnalyticsInfo> infos = new ArrayList<AnalyticsInfo>();
        try{
            // Column indexes 0 to 17 follow the table's column order; if an exception is thrown
            // partway through, the rows read so far are returned.
            Cursor c = db.rawQuery("select * from " + tableName, null);
            while (c.moveToNext()) {
                AnalyticsInfo info = new AnalyticsInfo();
                info.setSessionId(c.getString(0));
                info.setTimestamp(c.getString(1));
                info.setEventId(c.getString(2));
                info.setEventData(c.getString(3));
                info.setChannel(c.getString(4));
                info.setClientVersion(c.getString(5));
                info.setEventType(c.getString(6));
                info.setNetwork(c.getString(7));
                info.setDeviceId(c.getString(8));
                info.setTerminal(c.getString(9));
                info.setBundleId(c.getString(10));
                info.setDeviceName(c.getString(11));
                info.setPhoneVersion(c.getString(12));
                info.setOsVersion(c.getString(13));
                info.setOs(c.getString(14));
                info.setAndroidGaid(c.getString(15));
                info.setAndroidImei(c.getString(16));
                info.setAndroidId(c.getString(17));
                infos.add(info);
            }
            c.close();
        }catch (Exception e){}

        return infos;
    }

    /**
     * Removes the first count rows, the ones that a queryAll read before any later insert; errors
     * are swallowed.
     */
    public void deleteFirst(int count) {
        try{
            // The subquery picks the lowest rowids, and a count of 0 deletes nothing.
            db.execSQL("delete from " + tableName + " where rowid in (select rowid from " + tableName + " order by rowid limit ?)", new Object[]{count});
        }catch (Exception e){}
    }

    public void deleteAll() {
        try{
            // AnalyticsReporter.init calls this when the queue grows past 10000 rows.
            db.execSQL("delete from " + tableName);
        }catch (Exception e){}
    }
}
