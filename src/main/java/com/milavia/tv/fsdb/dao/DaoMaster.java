/*
 * Ties the greenDAO schema together. Static helpers create or drop the nine tables, the
 * constructor registers the same nine DAO classes for a database at schema version 1, and
 * newSession builds a DaoSession from that registration. OpenHelper creates all tables on first
 * open. DevOpenHelper answers an upgrade by dropping every table and recreating it, which loses
 * the stored rows.
 */
package com.milavia.tv.fsdb.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to DatabaseOpenHelper. Raising it makes Android call onUpgrade on devices that hold
     * an older database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new DAO must be added here, in dropAllTables and in the constructor. Otherwise its
        // table is never created or dropped, or its DAO is never registered.
        DownloadedSubtitleDao.createTable(db, ifNotExists);
        DownloadVideoDao.createTable(db, ifNotExists);
        MyCollectionDao.createTable(db, ifNotExists);
        PersonLikeDao.createTable(db, ifNotExists);
        PlayHistoryDao.createTable(db, ifNotExists);
        PlayRecordDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        TorrentDownloadEntityDao.createTable(db, ifNotExists);
        TorrentFileInfoEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadedSubtitleDao.dropTable(db, ifExists);
        DownloadVideoDao.dropTable(db, ifExists);
        MyCollectionDao.dropTable(db, ifExists);
        PersonLikeDao.dropTable(db, ifExists);
        PlayHistoryDao.dropTable(db, ifExists);
        PlayRecordDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        TorrentDownloadEntityDao.dropTable(db, ifExists);
        TorrentFileInfoEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadedSubtitleDao.class);
        registerDaoClass(DownloadVideoDao.class);
        registerDaoClass(MyCollectionDao.class);
        registerDaoClass(PersonLikeDao.class);
        registerDaoClass(PlayHistoryDao.class);
        registerDaoClass(PlayRecordDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(TorrentDownloadEntityDao.class);
        registerDaoClass(TorrentFileInfoEntityDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per session, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because a fresh database has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with IF EXISTS so a partly created schema does not abort the upgrade, then
            // recreates everything through onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
