/*
 * Maps MyCollection objects to the eighteen-column MY_COLLECTION table through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the table, Properties names
 * each field's ordinal and column, bindValues writes an entity into a statement, and readKey and
 * the two readEntity methods rebuild it from a cursor row. The id and the text fields may be NULL,
 * while duration, likenum, playPos and createTime are primitives in NOT NULL columns, and each
 * method handles the two kinds differently. All of them rely on the same ordering: ordinal n is
 * cursor column offset + n and bind parameter n + 1.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.MyCollection;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MY_COLLECTION".
*/
public class MyCollectionDao extends AbstractDao<MyCollection, Long> {

    /**
     * Matches the table name written out in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MY_COLLECTION";

    /**
     * Properties of entity MyCollection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column for topic_Id is TOPIC__ID with two underscores, so SQL that names it should
         * take Properties.Topic_Id.columnName rather than a retyped name.
         */
        public final static Property Topic_Id = new Property(1, String.class, "topic_Id", false, "TOPIC__ID");
        public final static Property Mis_vid = new Property(2, String.class, "mis_vid", false, "MIS_VID");
        public final static Property Video_id = new Property(3, String.class, "video_id", false, "VIDEO_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Still = new Property(5, String.class, "still", false, "STILL");
        public final static Property Playnum = new Property(6, String.class, "playnum", false, "PLAYNUM");
        /**
         * duration, likenum, playPos and createTime use primitive types, matching their INTEGER
         * NOT NULL columns; they never hold null, so bindValues binds them without a check.
         */
        public final static Property Duration = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property Template = new Property(8, String.class, "template", false, "TEMPLATE");
        public final static Property Topic_desc = new Property(9, String.class, "topic_desc", false, "TOPIC_DESC");
        public final static Property Stp = new Property(10, String.class, "stp", false, "STP");
        public final static Property InfoHash = new Property(11, String.class, "infoHash", false, "INFO_HASH");
        public final static Property Likenum = new Property(12, int.class, "likenum", false, "LIKENUM");
        public final static Property ShareUrl = new Property(13, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property PlayPos = new Property(14, int.class, "playPos", false, "PLAY_POS");
        public final static Property Comment_num = new Property(15, String.class, "comment_num", false, "COMMENT_NUM");
        public final static Property Tag = new Property(16, String.class, "tag", false, "TAG");
        /**
         * createTime is a long, so it keeps its full 64-bit value when bound with bindLong and
         * read with getLong.
         */
        public final static Property CreateTime = new Property(17, long.class, "createTime", false, "CREATE_TIME");
    }


    public MyCollectionDao(DaoConfig config) {
        super(config);
    }
    
    public MyCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing ifNotExists true makes the statement CREATE TABLE IF NOT EXISTS, so a repeated
        // call leaves an existing table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_COLLECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC__ID\" TEXT," + // 1: topic_Id
                "\"MIS_VID\" TEXT," + // 2: mis_vid
                "\"VIDEO_ID\" TEXT," + // 3: video_id
                "\"TITLE\" TEXT," + // 4: title
                "\"STILL\" TEXT," + // 5: still
                "\"PLAYNUM\" TEXT," + // 6: playnum
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"TEMPLATE\" TEXT," + // 8: template
                "\"TOPIC_DESC\" TEXT," + // 9: topic_desc
                "\"STP\" TEXT," + // 10: stp
                "\"INFO_HASH\" TEXT," + // 11: infoHash
                "\"LIKENUM\" INTEGER NOT NULL ," + // 12: likenum
                "\"SHARE_URL\" TEXT," + // 13: shareUrl
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 14: playPos
                "\"COMMENT_NUM\" TEXT," + // 15: comment_num
                "\"TAG\" TEXT," + // 16: tag
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 17: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides between DROP TABLE IF EXISTS and a plain DROP TABLE, which fails when
        // the table is missing. Dropping deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_COLLECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyCollection entity) {
        // The statement can be reused between entities, so bindings are cleared before anything
        // else; a parameter skipped below for a null field then goes in as NULL, not as the last
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite chooses the key for the AUTOINCREMENT
        // column; updateKeyAfterInsert then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String topic_Id = entity.getTopic_Id();
        if (topic_Id != null) {
            stmt.bindString(2, topic_Id);
        }
 
        String mis_vid = entity.getMis_vid();
        if (mis_vid != null) {
            stmt.bindString(3, mis_vid);
        }
 
        String video_id = entity.getVideo_id();
        if (video_id != null) {
            stmt.bindString(4, video_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String still = entity.getStill();
        if (still != null) {
            stmt.bindString(6, still);
        }
 
        String playnum = entity.getPlaynum();
        if (playnum != null) {
            stmt.bindString(7, playnum);
        }
        // Primitive fields are bound with no null check; the int duration is widened to long for
        // bindLong, and parameter 8 matches ordinal 7.
        stmt.bindLong(8, entity.getDuration());
 
        String template = entity.getTemplate();
        if (template != null) {
            stmt.bindString(9, template);
        }
 
        String topic_desc = entity.getTopic_desc();
        if (topic_desc != null) {
            stmt.bindString(10, topic_desc);
        }
 
        String stp = entity.getStp();
        if (stp != null) {
            stmt.bindString(11, stp);
        }
 
        String infoHash = entity.getInfoHash();
        if (infoHash != null) {
            stmt.bindString(12, infoHash);
        }
        // likenum, ordinal 12, goes to parameter 13 by the same rule: in this method the index is
        // ordinal plus one for every column.
        stmt.bindLong(13, entity.getLikenum());
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(14, shareUrl);
        }
        stmt.bindLong(15, entity.getPlayPos());
 
        String comment_num = entity.getComment_num();
        if (comment_num != null) {
            stmt.bindString(16, comment_num);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(17, tag);
        }
        // createTime is the last column, ordinal 17, so it is parameter 18; adding a column after
        // it means a new ordinal 18 and parameter 19 here, and matching positions in both readers.
        stmt.bindLong(18, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyCollection entity) {
        // Wraps the platform SQLiteStatement so both statement kinds go through the single binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset; the isNull check turns a NULL _id into null instead
        // of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyCollection readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so with offset 0 title is
        // column 4 and createTime column 17. The four NOT NULL columns are read with getInt or
        // getLong directly; every other column goes through isNull so NULL becomes null.
        MyCollection entity = new MyCollection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic_Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mis_vid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // video_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // still
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // playnum
            cursor.getInt(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // template
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // topic_desc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // stp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // infoHash
            cursor.getInt(offset + 12), // likenum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // shareUrl
            cursor.getInt(offset + 14), // playPos
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // comment_num
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tag
            cursor.getLong(offset + 17) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyCollection entity, int offset) {
        // Refills an existing object using the same positions as the constructor call above; any
        // change of column order must be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopic_Id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMis_vid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStill(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlaynum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getInt(offset + 7));
        entity.setTemplate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTopic_desc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInfoHash(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLikenum(cursor.getInt(offset + 12));
        entity.setShareUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlayPos(cursor.getInt(offset + 14));
        entity.setComment_num(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyCollection entity, long rowId) {
        // Takes the row id of the insert just run and writes it into the entity, so the in-memory
        // object carries the key of its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyCollection entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyCollection entity) {
        // An entity whose id is still null, such as one not yet inserted, has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class modify existing objects, which updateKeyAfterInsert
        // and the in-place readEntity both do.
        return true;
    }
    
}
