/*
 * Maps SleepRecord2 objects to rows of the Sleep table for greenDAO, with no primary key.
 * bindValues writes the nine fields into a statement by column position. The two readEntity
 * methods build an entity from a cursor row or refill one. The key methods report that there is no
 * key, so rows are reached only through queries on their columns. createTable also builds the
 * unique index that insertOrReplace relies on. The column order, Property ordinals and bind and
 * cursor positions must stay in step.
 */
package com.dralaren.warman.data.dataBase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dralaren.warman.data.dataBase.entity.SleepRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of SleepRecord2 to the Sleep table: one row per sleep date (userId) and consumer
 * (date), as a unique index, so insertOrReplace replaces that row and two consumers keep their own.
 */
public class TableSleepDao extends AbstractDao<SleepRecord2, Void> {

    public static final String TABLENAME = "Sleep";

    /**
     * Properties of entity SleepRecord2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The constant names differ from the fields they map: SleepDate is the userId field and
         * USER_ID column, ConsumerId is the date field and DATE column, and Uploaded below is the
         * flag field and FLAG column; query builders reach those columns through these constants.
         */
        public final static Property SleepDate = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property ConsumerId = new Property(1, String.class, "date", false, "DATE");
        public final static Property note = new Property(2, String.class, "note", false, "NOTE");
        public final static Property type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property duration = new Property(4, Integer.class, "duration", false, "DURATION");
        public final static Property remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property score = new Property(6, Integer.class, "score", false, "SCORE");
        public final static Property quality = new Property(7, Integer.class, "quality", false, "QUALITY");
        public final static Property Uploaded = new Property(8, Boolean.class, "flag", false, "FLAG");
    }


    public TableSleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is a primary key, so each row has only SQLite's hidden rowid, which this DAO
        // never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"Sleep\" (" +
                "\"USER_ID\" TEXT ," + // 0: userId
                "\"DATE\" TEXT ," + // 1: date
                "\"NOTE\" TEXT ," + // 2: note
                "\"TYPE\" TEXT ," + // 3: type
                "\"DURATION\" INTEGER ," + // 4: duration
                "\"REMARK\" TEXT ," + // 5: remark
                "\"SCORE\" INTEGER ," + // 6: score
                "\"QUALITY\" INTEGER ," + // 7: quality
                "\"FLAG\" INTEGER);"); // 8: flag
        // The index takes the same IF NOT EXISTS choice, so createAllTables(db, true) on an
        // existing database skips both the table and the index; SQLite treats NULLs in a unique
        // index as distinct, so two rows with a null USER_ID and the same DATE do not conflict.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Sleep_USER_ID_DATE ON \"Sleep\"" +
                " (\"USER_ID\" ASC,\"DATE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sleep\"";
        // In SQLite, dropping the table also drops its unique index.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepRecord2 entity) {
        // Clearing first makes any field skipped below go in as NULL rather than as a value bound
        // for the previous entity.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(7, score);
        }

        Integer quality = entity.getQuality();
        if (quality != null) {
            stmt.bindLong(8, quality);
        }

        Boolean flag = entity.getFlag();
        if (flag != null) {
            // Stored as 1 or 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(9, flag ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepRecord2 entity) {
        // Wraps the plain SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so this returns null for every row, and greenDAO cannot cache a
        // SleepRecord2 by key or look one up that way.
        return null;
    }

    @Override
    public SleepRecord2 readEntity(Cursor cursor, int offset) {
        SleepRecord2 entity = new SleepRecord2( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // duration
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // score
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // quality
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepRecord2 entity, int offset) {
        // Refills an existing object field by field, in the same column order as the constructor
        // call above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setScore(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setQuality(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFlag(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    /**
     * The rowid from the insert is dropped because no field holds it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SleepRecord2 entity, long rowId) {
        // No key: rows are told apart by the unique index.
        return null;
    }

    @Override
    public Void getKey(SleepRecord2 entity) {
        return null;
    }

    @Override
    protected boolean hasKey(SleepRecord2 entity) {
        // Always false, so greenDAO's save() always inserts; a plain insert of a second row with
        // the same USER_ID and DATE then fails on the unique index, while insertOrReplace swaps
        // the new row in.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refill an existing entity in place through the three-argument readEntity.
        return true;
    }

}
