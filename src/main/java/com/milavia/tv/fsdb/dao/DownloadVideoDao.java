/*
 * Maps DownloadVideo entities to the DOWNLOAD_VIDEO table for greenDAO. Properties fixes each
 * field's column index and name, and createTable and dropTable manage the table. bindValues writes
 * an entity into an insert or update statement, and the readEntity methods build or refill an
 * entity from a cursor row starting at a given offset. The long and int fields use NOT NULL
 * columns and are always bound, while every other field is bound only when non-null. After an
 * insert, the auto-increment _id is copied back into the entity.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.DownloadVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_VIDEO".
*/
public class DownloadVideoDao extends AbstractDao<DownloadVideo, Long> {

    public static final String TABLENAME = "DOWNLOAD_VIDEO";

    /**
     * Properties of entity DownloadVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 20 must match the column order in createTable and the cursor offsets in
         * readEntity. RecordID is the primary key and is stored in the column _id.
         */
        public final static Property RecordID = new Property(0, Long.class, "recordID", true, "_id");
        public final static Property Mis_vid = new Property(1, String.class, "mis_vid", false, "MIS_VID");
        public final static Property Video_id = new Property(2, String.class, "video_id", false, "VIDEO_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Still = new Property(4, String.class, "still", false, "STILL");
        public final static Property Playnum = new Property(5, String.class, "playnum", false, "PLAYNUM");
        public final static Property Duration = new Property(6, String.class, "duration", false, "DURATION");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Code = new Property(8, String.class, "code", false, "CODE");
        public final static Property Infohash = new Property(9, String.class, "infohash", false, "INFOHASH");
        public final static Property Finfohash = new Property(10, String.class, "finfohash", false, "FINFOHASH");
        public final static Property Filename = new Property(11, String.class, "filename", false, "FILENAME");
        /**
         * Primitive long type, so the column is NOT NULL and is bound and read without a null
         * check.
         */
        public final static Property Filesize = new Property(12, long.class, "filesize", false, "FILESIZE");
        public final static Property Http = new Property(13, String.class, "http", false, "HTTP");
        public final static Property Fsp = new Property(14, String.class, "fsp", false, "FSP");
        /**
         * Primitive int, so like filesize this column is NOT NULL and is always bound.
         */
        public final static Property DownloadState = new Property(15, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property DefinitionCode = new Property(16, String.class, "definitionCode", false, "DEFINITION_CODE");
        public final static Property DefinitionName = new Property(17, String.class, "definitionName", false, "DEFINITION_NAME");
        public final static Property Path = new Property(18, String.class, "path", false, "PATH");
        public final static Property UpdateTM = new Property(19, long.class, "updateTM", false, "UPDATE_TM");
        public final static Property CreateTM = new Property(20, long.class, "createTM", false, "CREATE_TM");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public DownloadVideoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-bound variant that keeps a reference to the owning DaoSession.
     */
    public DownloadVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call is a no-op instead of an SQL error;
        // FSDBSQLiteOpenHelper depends on this on upgrade.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when the key is left unbound and stops ids of
        // deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: recordID
                "\"MIS_VID\" TEXT," + // 1: mis_vid
                "\"VIDEO_ID\" TEXT," + // 2: video_id
                "\"TITLE\" TEXT," + // 3: title
                "\"STILL\" TEXT," + // 4: still
                "\"PLAYNUM\" TEXT," + // 5: playnum
                "\"DURATION\" TEXT," + // 6: duration
                "\"NAME\" TEXT," + // 7: name
                "\"CODE\" TEXT," + // 8: code
                "\"INFOHASH\" TEXT," + // 9: infohash
                "\"FINFOHASH\" TEXT," + // 10: finfohash
                "\"FILENAME\" TEXT," + // 11: filename
                "\"FILESIZE\" INTEGER NOT NULL ," + // 12: filesize
                "\"HTTP\" TEXT," + // 13: http
                "\"FSP\" TEXT," + // 14: fsp
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 15: downloadState
                "\"DEFINITION_CODE\" TEXT," + // 16: definitionCode
                "\"DEFINITION_NAME\" TEXT," + // 17: definitionName
                "\"PATH\" TEXT," + // 18: path
                "\"UPDATE_TM\" INTEGER NOT NULL ," + // 19: updateTM
                "\"CREATE_TM\" INTEGER NOT NULL );"); // 20: createTM
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadVideo entity) {
        // The statement is reused across entities and null fields skip their bind. Without
        // clearing, such a field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the Property ordinal, so recordID (ordinal 0)
        // binds at index 1 and createTM (ordinal 20) at index 21.
        Long recordID = entity.getRecordID();
        // Leaving the key unbound inserts NULL, and SQLite then assigns a new _id.
        if (recordID != null) {
            stmt.bindLong(1, recordID);
        }
 
        String mis_vid = entity.getMis_vid();
        if (mis_vid != null) {
            stmt.bindString(2, mis_vid);
        }
 
        String video_id = entity.getVideo_id();
        if (video_id != null) {
            stmt.bindString(3, video_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String still = entity.getStill();
        if (still != null) {
            stmt.bindString(5, still);
        }
 
        String playnum = entity.getPlaynum();
        if (playnum != null) {
            stmt.bindString(6, playnum);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(9, code);
        }
 
        String infohash = entity.getInfohash();
        if (infohash != null) {
            stmt.bindString(10, infohash);
        }
 
        String finfohash = entity.getFinfohash();
        if (finfohash != null) {
            stmt.bindString(11, finfohash);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(12, filename);
        }
        // Primitive fields have no null state, so they are bound unconditionally, matching their
        // NOT NULL columns.
        stmt.bindLong(13, entity.getFilesize());
 
        String http = entity.getHttp();
        if (http != null) {
            stmt.bindString(14, http);
        }
 
        String fsp = entity.getFsp();
        if (fsp != null) {
            stmt.bindString(15, fsp);
        }
        // Stored as a plain integer.
        stmt.bindLong(16, entity.getDownloadState());
 
        String definitionCode = entity.getDefinitionCode();
        if (definitionCode != null) {
            stmt.bindString(17, definitionCode);
        }
 
        String definitionName = entity.getDefinitionName();
        if (definitionName != null) {
            stmt.bindString(18, definitionName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(19, path);
        }
        // The two timestamps fill the last two columns, at indexes 20 and 21.
        stmt.bindLong(20, entity.getUpdateTM());
        stmt.bindLong(21, entity.getCreateTM());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadVideo entity) {
        // Wraps the raw Android statement so both bind paths share one implementation.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column at offset + 0 holds _id. The offset lets the same reader work when this
        // entity's columns start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadVideo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // Nullable columns turn SQL NULL into Java null, while primitive columns are read
        // directly.
        DownloadVideo entity = new DownloadVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mis_vid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // video_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // still
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playnum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // code
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // infohash
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // finfohash
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // filename
            cursor.getLong(offset + 12), // filesize
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // http
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fsp
            cursor.getInt(offset + 15), // downloadState
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // definitionCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // definitionName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // path
            cursor.getLong(offset + 19), // updateTM
            cursor.getLong(offset + 20) // createTM
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadVideo entity, int offset) {
        // Same column mapping as the constructor path, but it writes through setters into an
        // existing instance instead of allocating a new one.
        entity.setRecordID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMis_vid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideo_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStill(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlaynum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInfohash(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFinfohash(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFilename(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilesize(cursor.getLong(offset + 12));
        entity.setHttp(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFsp(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDownloadState(cursor.getInt(offset + 15));
        entity.setDefinitionCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDefinitionName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdateTM(cursor.getLong(offset + 19));
        entity.setCreateTM(cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadVideo entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes find the row by
        // key. For an INTEGER PRIMARY KEY column the row id is the _id value itself.
        entity.setRecordID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadVideo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRecordID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadVideo entity) {
        // Requires a non-null entity. A null recordID means the entity has no row id yet, for
        // example before its first insert.
        return entity.getRecordID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run update statements for this entity type.
        return true;
    }
    
}
