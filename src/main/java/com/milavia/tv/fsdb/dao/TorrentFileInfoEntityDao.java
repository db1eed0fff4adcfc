/*
 * Maps TorrentFileInfoEntity objects to rows of the TORRENT_FILE_INFO_ENTITY table, one row per
 * file, each tagged with the infohash it belongs to. greenDAO's AbstractDao calls bindValues to
 * write a row and readKey or readEntity to read one. All of these share a seven-column order, from
 * _id at offset 0 to IS_DOWNLOADING at offset 6. The boolean isDownloading is stored as an integer
 * 0 or 1 and converted back on read. Changing a column requires editing Properties, createTable,
 * both readEntity methods and bindValues together.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.TorrentFileInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TORRENT_FILE_INFO_ENTITY".
*/
public class TorrentFileInfoEntityDao extends AbstractDao<TorrentFileInfoEntity, Long> {

    public static final String TABLENAME = "TORRENT_FILE_INFO_ENTITY";

    /**
     * Properties of entity TorrentFileInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ownerInfohash links rows to a torrent only by matching text; createTable declares no
         * foreign key.
         */
        public final static Property OwnerInfohash = new Property(1, String.class, "ownerInfohash", false, "OWNER_INFOHASH");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(3, long.class, "fileSize", false, "FILE_SIZE");
        /**
         * fileID is an int, so it is read with getInt, while fileSize uses long and getLong.
         */
        public final static Property FileID = new Property(4, int.class, "fileID", false, "FILE_ID");
        public final static Property PlayUrl = new Property(5, String.class, "playUrl", false, "PLAY_URL");
        /**
         * A Java boolean with no SQLite boolean type, declared as an INTEGER NOT NULL column
         * below.
         */
        public final static Property IsDownloading = new Property(6, boolean.class, "isDownloading", false, "IS_DOWNLOADING");
    }


    public TorrentFileInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TorrentFileInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists allows the call on a database that may already contain the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three primitive fields (fileSize, fileID, isDownloading) are NOT NULL; the string
        // columns and _id accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TORRENT_FILE_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_INFOHASH\" TEXT," + // 1: ownerInfohash
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 3: fileSize
                "\"FILE_ID\" INTEGER NOT NULL ," + // 4: fileID
                "\"PLAY_URL\" TEXT," + // 5: playUrl
                "\"IS_DOWNLOADING\" INTEGER NOT NULL );"); // 6: isDownloading
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TORRENT_FILE_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TorrentFileInfoEntity entity) {
        // Clearing is needed because null strings are skipped below and must bind as NULL, not as
        // a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ownerInfohash = entity.getOwnerInfohash();
        if (ownerInfohash != null) {
            stmt.bindString(2, ownerInfohash);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        // Bind indexes run one ahead of cursor offsets, so fileSize at index 4 is read back from
        // offset 3.
        stmt.bindLong(4, entity.getFileSize());
        stmt.bindLong(5, entity.getFileID());
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(6, playUrl);
        }
        // true is stored as 1 and false as 0, matching the != 0 test on read.
        stmt.bindLong(7, entity.getIsDownloading() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TorrentFileInfoEntity entity) {
        // Routes the raw Android statement through the DatabaseStatement overload so both share
        // one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TorrentFileInfoEntity readEntity(Cursor cursor, int offset) {
        // The last column is turned back into a boolean by comparing with 0: a stored 1 gives true
        // and a stored 0 gives false.
        TorrentFileInfoEntity entity = new TorrentFileInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerInfohash
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.getLong(offset + 3), // fileSize
            cursor.getInt(offset + 4), // fileID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playUrl
            cursor.getShort(offset + 6) != 0 // isDownloading
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TorrentFileInfoEntity entity, int offset) {
        // Updates an existing instance field by field, with the same offsets and null checks as
        // the constructor read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerInfohash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.getLong(offset + 3));
        entity.setFileID(cursor.getInt(offset + 4));
        entity.setPlayUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDownloading(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TorrentFileInfoEntity entity, long rowId) {
        // Copies SQLite's rowid into the entity so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TorrentFileInfoEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TorrentFileInfoEntity entity) {
        // This dereferences the entity without a null check; false means no id has been assigned.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update stored rows of this entity.
        return true;
    }
    
}
