/*
 * Maps PlayRecord objects to rows of the PLAY_RECORD SQLite table through greenDAO's AbstractDao,
 * with recordID as the Long key in the "_id" column. Nine columns share one fixed order: the
 * Properties ordinals, the CREATE TABLE column list, the 1-based bind indices in bindValues
 * (ordinal plus one) and the cursor offsets in both readEntity methods. On insert, bindValues
 * fills the statement, SQLite assigns the row id when the key is null, and updateKeyAfterInsert
 * writes that id back into the entity. A new or reordered column must be changed in all of these
 * places together.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.PlayRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLAY_RECORD".
*/
public class PlayRecordDao extends AbstractDao<PlayRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAY_RECORD";

    /**
     * Properties of entity PlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id"; the ordinal of each of the nine properties
         * equals the cursor offset readEntity uses for that column.
         */
        public final static Property RecordID = new Property(0, Long.class, "recordID", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property InfoHash = new Property(3, String.class, "infoHash", false, "INFO_HASH");
        public final static Property PlayPosition = new Property(4, int.class, "playPosition", false, "PLAY_POSITION");
        public final static Property MediaDuration = new Property(5, int.class, "mediaDuration", false, "MEDIA_DURATION");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property IsPlayed = new Property(6, boolean.class, "isPlayed", false, "IS_PLAYED");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property PlayTime = new Property(8, long.class, "playTime", false, "PLAY_TIME");
    }


    public PlayRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PLAY_RECORD"
        // (...), so calling it on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three text columns may hold NULL; the five numeric ones are NOT NULL because the
        // entity keeps them as primitives and bindValues always binds them. AUTOINCREMENT stops
        // SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: recordID
                "\"TYPE\" TEXT," + // 1: type
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"INFO_HASH\" TEXT," + // 3: infoHash
                "\"PLAY_POSITION\" INTEGER NOT NULL ," + // 4: playPosition
                "\"MEDIA_DURATION\" INTEGER NOT NULL ," + // 5: mediaDuration
                "\"IS_PLAYED\" INTEGER NOT NULL ," + // 6: isPlayed
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"PLAY_TIME\" INTEGER NOT NULL );"); // 8: playTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayRecord entity) {
        // Clearing first makes any parameter skipped below (a null field) bind as NULL instead of
        // keeping a value bound for a previous entity on the same reused statement.
        stmt.clearBindings();
 
        Long recordID = entity.getRecordID();
        // A null recordID stays unbound, so the INTEGER PRIMARY KEY receives NULL on insert and
        // SQLite generates the id.
        if (recordID != null) {
            stmt.bindLong(1, recordID);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String infoHash = entity.getInfoHash();
        if (infoHash != null) {
            stmt.bindString(4, infoHash);
        }
        // Bind index 5 is property ordinal 4; each index is the ordinal plus one because SQLite
        // statement parameters are 1-based.
        stmt.bindLong(5, entity.getPlayPosition());
        stmt.bindLong(6, entity.getMediaDuration());
        // Example: isPlayed true binds 1 and false binds 0; readEntity turns any non-zero value
        // back into true.
        stmt.bindLong(7, entity.getIsPlayed() ? 1L: 0L);
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getPlayTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain Android SQLiteStatement; the
     * two overloads must stay identical or rows would differ by insert path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayRecord entity) {
        stmt.clearBindings();
 
        Long recordID = entity.getRecordID();
        if (recordID != null) {
            stmt.bindLong(1, recordID);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String infoHash = entity.getInfoHash();
        if (infoHash != null) {
            stmt.bindString(4, infoHash);
        }
        stmt.bindLong(5, entity.getPlayPosition());
        stmt.bindLong(6, entity.getMediaDuration());
        stmt.bindLong(7, entity.getIsPlayed() ? 1L: 0L);
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getPlayTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row; offset is where that part
        // starts, which is non-zero when the cursor holds other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order. Nullable
        // text columns come back as null rather than the entity's "" defaults.
        PlayRecord entity = new PlayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // infoHash
            cursor.getInt(offset + 4), // playPosition
            cursor.getInt(offset + 5), // mediaDuration
            cursor.getShort(offset + 6) != 0, // isPlayed
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8) // playTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayRecord entity, int offset) {
        // Refills an existing instance in place using the same offsets as the constructing
        // overload.
        entity.setRecordID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfoHash(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlayPosition(cursor.getInt(offset + 4));
        entity.setMediaDuration(cursor.getInt(offset + 5));
        entity.setIsPlayed(cursor.getShort(offset + 6) != 0);
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setPlayTime(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayRecord entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it in the entity lets later
        // updates and deletes find the row by key.
        entity.setRecordID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRecordID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PlayRecord entity) {
        // Unlike getKey this dereferences entity, so the argument must be non-null; it is true
        // whenever recordID is set, for example after updateKeyAfterInsert.
        return entity.getRecordID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: PlayRecord has setters, so existing instances can be refilled by the
        // three-argument readEntity.
        return true;
    }
    
}
