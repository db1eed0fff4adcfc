/*
 * Maps TorrentDownloadEntity objects to rows of the TORRENT_DOWNLOAD_ENTITY table, following
 * greenDAO's AbstractDao contract. Writes go through bindValues and reads through readKey or
 * readEntity, and all of them rely on one column order: 0 is _id, 1 is INFOHASH and 2 is
 * CREATE_TIME. The Properties ordinals, the CREATE TABLE list, the 1-based bind indexes and the
 * cursor offsets must stay aligned. After an insert, updateKeyAfterInsert writes the generated key
 * back into the entity.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.TorrentDownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TORRENT_DOWNLOAD_ENTITY".
*/
public class TorrentDownloadEntityDao extends AbstractDao<TorrentDownloadEntity, Long> {

    public static final String TABLENAME = "TORRENT_DOWNLOAD_ENTITY";

    /**
     * Properties of entity TorrentDownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie the id field to the _id column and to cursor
         * offset 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Infohash = new Property(1, String.class, "infohash", false, "INFOHASH");
        /**
         * Because createTime is a primitive long, its column is declared NOT NULL.
         */
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
    }


    public TorrentDownloadEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TorrentDownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes creation idempotent; without it, calling this on an existing database
        // fails inside SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The infohash column is plain TEXT with no UNIQUE constraint, so the same infohash can be
        // stored in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TORRENT_DOWNLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INFOHASH\" TEXT," + // 1: infohash
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 2: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TORRENT_DOWNLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TorrentDownloadEntity entity) {
        // Clearing resets every parameter, so the id or infohash skipped below when null is bound
        // as NULL instead of keeping a value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String infohash = entity.getInfohash();
        if (infohash != null) {
            stmt.bindString(2, infohash);
        }
        // createTime is bound unconditionally at index 3, which corresponds to cursor offset 2.
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TorrentDownloadEntity entity) {
        // Adapts the Android SQLiteStatement to DatabaseStatement so binding logic lives in one
        // place.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TorrentDownloadEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull first; createTime is read directly because its column
        // cannot be NULL.
        TorrentDownloadEntity entity = new TorrentDownloadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // infohash
            cursor.getLong(offset + 2) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TorrentDownloadEntity entity, int offset) {
        // Overwrites every field of the given instance, including the id, from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfohash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TorrentDownloadEntity entity, long rowId) {
        // For example, a first insert into an empty table returns rowId 1, which becomes the
        // entity's id and lets later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TorrentDownloadEntity entity) {
        // A null entity returns null here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TorrentDownloadEntity entity) {
        // Unlike getKey, this dereferences the entity directly, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class issue updates for existing rows.
        return true;
    }
    
}
