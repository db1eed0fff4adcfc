/*
 * Opens the greenDAO database with an upgrade path that creates only missing tables, through IF
 * NOT EXISTS, and leaves existing tables and their rows in place. DevOpenHelper, by contrast,
 * drops every table on upgrade.
 */
package com.milavia.tv.fsdb.API;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.milavia.tv.fsdb.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级: 保留已有数据, 只补建缺少的表
 */
public class FSDBSQLiteOpenHelper extends DaoMaster.OpenHelper {

    public FSDBSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
