/*
 * Holds tracking URLs waiting to be sent in one SQLite table, behind a process-wide singleton
 * whose every public method is synchronized. The first getInstance call fixes the database name
 * and version, and later calls return the same object whatever they pass. saveUTUrl inserts or
 * updates by id, selectMinId and deleteUTUrlWithOperator together trim the table to its newest
 * rows, and selectUrlStack loads all rows.
 */
package com.welvimex.mobile.tracking.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvimex.mobile.tracking.domain.UTUrl;

import java.util.List;
import java.util.Stack;

/**
 * 本地缓存待发送的 UTUrl (表 UTUrl)
 */
public class SQLiteService {

    private static final String TABLE = "UTUrl";
    private static SQLiteService sqLiteService = null;
    private final SQLiteDatabase db;

    private SQLiteService(Context context, String dbName, int version) {
        // The helper is opened writable once here, and that connection is kept for the object's
        // life; onCreate builds the table on first open.
        db = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, status INTEGER,"
                        + " send_times INTEGER, logdate TEXT)");
            }

            // With this empty upgrade, a version bump leaves the existing table as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public synchronized static SQLiteService getInstance(Context context, String dbName, int version) {
        if (sqLiteService == null) {
            sqLiteService = new SQLiteService(context, dbName, version);
        }
        return sqLiteService;
    }

    /**
     * 保存 utUrl: 新的 (id<=0) 插入并返回新 id, 已保存的按 id 更新
     */
    public synchronized int saveUTUrl(UTUrl utUrl) {
        ContentValues values = new ContentValues();
        values.put("url", utUrl.getUrl());
        values.put("status", utUrl.getStatus());
        values.put("send_times", utUrl.getSendTimes());
        values.put("logdate", utUrl.getLogdate());
        if (utUrl.getId() > 0) {
            // An id that is not in the table updates no row, yet that id is still returned.
            db.update(TABLE, values, "id=" + utUrl.getId(), null);
            return utUrl.getId();
        }
        // insert gives the new rowid, or -1 on failure, narrowed to int.
        return (int) db.insert(TABLE, null, values);
    }

    public synchronized void saveUTUrlList(List<UTUrl> utUrls) {
        for (UTUrl utUrl : utUrls) {
            saveUTUrl(utUrl);
        }
    }

    /**
     * 最新的 keepRows 条中最小的 id (表空时为 0)
     */
    public synchronized int selectMinId(int keepRows) {
        // With ids 1 to 10 and keepRows 3, the inner query keeps 10, 9 and 8, so the result is 8;
        // deleting with "<" and 8 then leaves the newest three.
        Cursor c = db.rawQuery("SELECT MIN(id) FROM (SELECT id FROM " + TABLE + " ORDER BY id DESC LIMIT " + keepRows + ")", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 删除 id 满足 "id op 值" 的记录, op 为 "<" 或 "="
     */
    public synchronized void deleteUTUrlWithOperator(int id, String op) {
        // op is pasted into the WHERE clause, so (8, "<") removes every id below 8 and (8, "=")
        // removes only row 8.
        db.delete(TABLE, "id" + op + id, null);
    }

    public synchronized Stack<UTUrl> selectUrlStack() {
        Stack<UTUrl> stack = new Stack<UTUrl>();
        // Rows come in ascending id, so the largest id ends on top and is popped first.
        Cursor c = db.query(TABLE, new String[]{"id", "url", "status", "send_times", "logdate"}, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                stack.push(new UTUrl(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getString(4)));
            }
        } finally {
            c.close();
        }
        return stack;
    }
}
