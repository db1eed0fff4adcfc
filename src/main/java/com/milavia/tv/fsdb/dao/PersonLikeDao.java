/*
 * Maps PersonLike entities to the PERSON_LIKE table for greenDAO: it creates and drops the table,
 * binds entity fields to statement parameters and builds entities from cursor rows. It also copies
 * the auto-increment row id into the entity's recordID. The Properties ordinals fix the column
 * order, so bindValues, readKey and readEntity all use position 0 for recordID and position 1 for
 * id.
 */
package com.milavia.tv.fsdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.milavia.tv.fsdb.entity.PersonLike;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PERSON_LIKE".
*/
public class PersonLikeDao extends AbstractDao<PersonLike, Long> {

    public static final String TABLENAME = "PERSON_LIKE";

    /**
     * Properties of entity PersonLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * RecordID is the primary key and maps to the _id column; Id is a separate text column and
         * is not the key.
         */
        public final static Property RecordID = new Property(0, Long.class, "recordID", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
    }


    public PersonLikeDao(DaoConfig config) {
        super(config);
    }
    
    public PersonLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON_LIKE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: recordID
                "\"ID\" TEXT);"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON_LIKE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonLike entity) {
        // Statements are reused between rows, so old bindings are cleared first. A null field then
        // stays unbound and is written as NULL, and a null recordID lets SQLite assign the next
        // autoincrement id.
        stmt.clearBindings();
 
        Long recordID = entity.getRecordID();
        if (recordID != null) {
            stmt.bindLong(1, recordID);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
    }

    /**
     * Performs the same binding for the platform SQLiteStatement type; both overloads must change
     * together whenever columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonLike entity) {
        stmt.clearBindings();
 
        Long recordID = entity.getRecordID();
        if (recordID != null) {
            stmt.bindLong(1, recordID);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this entity's columns do not start at cursor column
        // 0; with offset 3, for example, the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PersonLike readEntity(Cursor cursor, int offset) {
        PersonLike entity = new PersonLike( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PersonLike entity, int offset) {
        entity.setRecordID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PersonLike entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so later updates and deletes, which find
        // the row by key, reach the newly inserted row.
        entity.setRecordID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PersonLike entity) {
        if(entity != null) {
            return entity.getRecordID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PersonLike entity) {
        // An entity with a null recordID counts as not yet stored, so greenDAO's save inserts it
        // rather than updating it.
        return entity.getRecordID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
