/*
 * Maps PlayHistory objects to the seventeen-column PLAY_HISTORY table through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the table, Properties give
 * each field its ordinal and column name, bindValues writes an entity into a statement, and
 * readKey and both readEntity methods read it back from a cursor. The four primitive fields,
 * duration, playPos, likenum and createTime, sit in NOT NULL columns and are bound and read
 * without null checks. The id and all text fields may be NULL. Ordinal n is cursor column offset +
 * n and bind parameter n + 1 throughout.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.PlayHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLAY_HISTORY".
*/
public class PlayHistoryDao extends AbstractDao<PlayHistory, Long> {

    /**
     * Matches the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "PLAY_HISTORY";

    /**
     * Properties of entity PlayHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, stored in _id; the ordinals fix the cursor positions used by
         * readEntity and the bind indexes used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Mis_vid = new Property(2, String.class, "mis_vid", false, "MIS_VID");
        public final static Property Video_id = new Property(3, String.class, "video_id", false, "VIDEO_ID");
        public final static Property InfoHash = new Property(4, String.class, "infoHash", false, "INFO_HASH");
        public final static Property Subtitle = new Property(5, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Still = new Property(6, String.class, "still", false, "STILL");
        public final static Property Playnum = new Property(7, String.class, "playnum", false, "PLAYNUM");
        /**
         * duration and playPos are adjacent here, ordinals 8 and 9, so they are bound as
         * parameters 9 and 10 and read from offset + 8 and offset + 9.
         */
        public final static Property Duration = new Property(8, int.class, "duration", false, "DURATION");
        public final static Property PlayPos = new Property(9, int.class, "playPos", false, "PLAY_POS");
        public final static Property ShareUrl = new Property(10, String.class, "shareUrl", false, "SHARE_URL");
        /**
         * This property's column is TOPIC_ID with one underscore, unlike MyCollectionDao's
         * TOPIC__ID, so the two tables cannot share a hand-written column name.
         */
        public final static Property Topic_id = new Property(11, String.class, "topic_id", false, "TOPIC_ID");
        public final static Property Topic_desc = new Property(12, String.class, "topic_desc", false, "TOPIC_DESC");
        public final static Property Stp = new Property(13, String.class, "stp", false, "STP");
        public final static Property Likenum = new Property(14, int.class, "likenum", false, "LIKENUM");
        public final static Property Comment_num = new Property(15, String.class, "comment_num", false, "COMMENT_NUM");
        /**
         * createTime is a long and the last column; its NOT NULL column is read with getLong and
         * no null check.
         */
        public final static Property CreateTime = new Property(16, long.class, "createTime", false, "CREATE_TIME");
    }


    public PlayHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public PlayHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS, so calling it when the table exists
        // does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"MIS_VID\" TEXT," + // 2: mis_vid
                "\"VIDEO_ID\" TEXT," + // 3: video_id
                "\"INFO_HASH\" TEXT," + // 4: infoHash
                "\"SUBTITLE\" TEXT," + // 5: subtitle
                "\"STILL\" TEXT," + // 6: still
                "\"PLAYNUM\" TEXT," + // 7: playnum
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 9: playPos
                "\"SHARE_URL\" TEXT," + // 10: shareUrl
                "\"TOPIC_ID\" TEXT," + // 11: topic_id
                "\"TOPIC_DESC\" TEXT," + // 12: topic_desc
                "\"STP\" TEXT," + // 13: stp
                "\"LIKENUM\" INTEGER NOT NULL ," + // 14: likenum
                "\"COMMENT_NUM\" TEXT," + // 15: comment_num
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 16: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is missing; with it the call does nothing
        // in that case. Any stored history rows are lost once the table is dropped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayHistory entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's values into
        // parameters that the null checks below skip; those parameters end up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next key for the AUTOINCREMENT
        // column and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String mis_vid = entity.getMis_vid();
        if (mis_vid != null) {
            stmt.bindString(3, mis_vid);
        }
 
        String video_id = entity.getVideo_id();
        if (video_id != null) {
            stmt.bindString(4, video_id);
        }
 
        String infoHash = entity.getInfoHash();
        if (infoHash != null) {
            stmt.bindString(5, infoHash);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(6, subtitle);
        }
 
        String still = entity.getStill();
        if (still != null) {
            stmt.bindString(7, still);
        }
 
        String playnum = entity.getPlaynum();
        if (playnum != null) {
            stmt.bindString(8, playnum);
        }
        // The two int fields are bound directly with no null check, widened to long for bindLong.
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getPlayPos());
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(11, shareUrl);
        }
 
        String topic_id = entity.getTopic_id();
        if (topic_id != null) {
            stmt.bindString(12, topic_id);
        }
 
        String topic_desc = entity.getTopic_desc();
        if (topic_desc != null) {
            stmt.bindString(13, topic_desc);
        }
 
        String stp = entity.getStp();
        if (stp != null) {
            stmt.bindString(14, stp);
        }
        // likenum, ordinal 14, goes to parameter 15.
        stmt.bindLong(15, entity.getLikenum());
 
        String comment_num = entity.getComment_num();
        if (comment_num != null) {
            stmt.bindString(16, comment_num);
        }
        // createTime, ordinal 16, is the final parameter 17; a new column would follow as ordinal
        // 17 and parameter 18 here, and at matching positions in both readers.
        stmt.bindLong(17, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayHistory entity) {
        // Wraps the platform SQLiteStatement so both statement kinds share the binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read; isNull keeps a NULL _id as null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayHistory readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column; with offset 3, for
        // instance, subtitle comes from column 8 and createTime from column 19. The NOT NULL
        // columns skip the isNull check, and the others map NULL to null.
        PlayHistory entity = new PlayHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mis_vid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // video_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // infoHash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subtitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // still
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // playnum
            cursor.getInt(offset + 8), // duration
            cursor.getInt(offset + 9), // playPos
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shareUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // topic_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // topic_desc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // stp
            cursor.getInt(offset + 14), // likenum
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // comment_num
            cursor.getLong(offset + 16) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayHistory entity, int offset) {
        // Overwrites every field of an existing object from the cursor, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMis_vid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfoHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStill(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlaynum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.getInt(offset + 8));
        entity.setPlayPos(cursor.getInt(offset + 9));
        entity.setShareUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTopic_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTopic_desc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStp(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLikenum(cursor.getInt(offset + 14));
        entity.setComment_num(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateTime(cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayHistory entity, long rowId) {
        // Stores the row id from the insert just run, so the object carries the key its row
        // received.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayHistory entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PlayHistory entity) {
        // An entity with a null id, as before its first insert, has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to change existing objects, as updateKeyAfterInsert
        // and the in-place readEntity do.
        return true;
    }
    
}
