/*
 * Maps DownloadedSubtitle objects to rows of the four-column DOWNLOADED_SUBTITLE table through
 * greenDAO's AbstractDao, keyed by a Long id. The static createTable and dropTable build or remove
 * the table. The Properties entries give each field its ordinal and column name. bindValues copies
 * an entity into a prepared statement for writing, and readKey and the two readEntity methods copy
 * a cursor row back. All of them share one column order: ordinal n is cursor column offset + n and
 * statement parameter n + 1, so the table SQL, the properties and both mapping directions must
 * change together.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.DownloadedSubtitle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOADED_SUBTITLE".
*/
public class DownloadedSubtitleDao extends AbstractDao<DownloadedSubtitle, Long> {

    /**
     * Matches the table name written out in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DOWNLOADED_SUBTITLE";

    /**
     * Properties of entity DownloadedSubtitle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, kept in the _id column; each ordinal is the cursor
         * position after offset and one less than the bind index, so SubtitlePath, ordinal 3, is
         * bound as parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Infohash = new Property(1, String.class, "infohash", false, "INFOHASH");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property SubtitlePath = new Property(3, String.class, "subtitlePath", false, "SUBTITLE_PATH");
    }


    public DownloadedSubtitleDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadedSubtitleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOADED_SUBTITLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INFOHASH\" TEXT," + // 1: infohash
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"SUBTITLE_PATH\" TEXT);"); // 3: subtitlePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOADED_SUBTITLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadedSubtitle entity) {
        // Clearing first matters because a statement can be reused: any parameter skipped below is
        // then NULL rather than the previous entity's value, which is how null fields are stored.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next key for the AUTOINCREMENT
        // column, and updateKeyAfterInsert later copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String infohash = entity.getInfohash();
        if (infohash != null) {
            stmt.bindString(2, infohash);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String subtitlePath = entity.getSubtitlePath();
        if (subtitlePath != null) {
            stmt.bindString(4, subtitlePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadedSubtitle entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadedSubtitle readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column; with offset 2, infohash is
        // read from column 3 and subtitlePath from column 5. Every column here is nullable, so
        // each is checked with isNull.
        DownloadedSubtitle entity = new DownloadedSubtitle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // infohash
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // subtitlePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadedSubtitle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfohash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitlePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadedSubtitle entity, long rowId) {
        // Receives the row id SQLite produced for the insert and stores it, so the object now
        // carries the key its row got.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadedSubtitle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadedSubtitle entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change existing entity objects, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
