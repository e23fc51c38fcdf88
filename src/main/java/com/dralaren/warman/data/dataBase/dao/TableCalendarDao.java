/*
 * Maps CalendarRecord2 objects to rows of the Calendar table through greenDAO, keyed by the date
 * string. Each ordinal in Properties must match the column order in createTable and the positions
 * used when binding and reading: ordinal n is bind index n+1 and cursor column offset+n.
 * bindValues fills insert and update statements from the entity's getters. readEntity and readKey
 * turn a cursor row back into an entity or a key, while getKey and hasKey tell the base class
 * which row an entity refers to. Because DATE is the primary key, the table holds at most one row
 * per date.
 */
package com.dralaren.warman.data.dataBase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TableCalendarDao extends AbstractDao<CalendarRecord2, String> {

    /**
     * Table name, the same one createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "Calendar";

    /**
     * Properties of entity CalendarRecord2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, as the fourth argument true marks; its property name is
         * date and its column is DATE.
         */
        public final static Property CalendarDate = new Property(0, String.class, "date", true, "DATE");
        /**
         * The constant Type stands for the isMenstruation field, so queries reach IS_MENSTRUATION
         * through Properties.Type.
         */
        public final static Property Type = new Property(1, Integer.class, "isMenstruation", false, "IS_MENSTRUATION");
        public final static Property dysmenorrhea = new Property(2, Integer.class, "dysmenorrhea", false, "DYSMENORRHEA");
        public final static Property ConsumerId = new Property(3, String.class, "consumerId", false, "CONSUMER_ID");
        public final static Property haveSex = new Property(4, String.class, "haveSex", false, "HAVE_SEX");
        public final static Property habit = new Property(5, String.class, "habit", false, "HABIT");
        public final static Property uncomfortable = new Property(6, String.class, "uncomfortable", false, "UNCOMFORTABLE");
        /**
         * Uploaded stands for the Boolean update field, held as 1 or 0 in the INTEGER column
         * UPDATE.
         */
        public final static Property Uploaded = new Property(7, Boolean.class, "update", false, "UPDATE");
        public final static Property liuliang = new Property(8, Integer.class, "liuliang", false, "LIULIANG");
        public final static Property isLove = new Property(9, Integer.class, "isLove", false, "IS_LOVE");
    }


    public TableCalendarDao(DaoConfig config) {
        super(config);
    }

    /**
     * The second form ties this DAO to the DaoSession that created it.
     */
    public TableCalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the cursor positions readEntity reads and the bind indexes
        // bindValues writes; adding or reordering a column means changing those methods and
        // Properties too.
        db.execSQL("CREATE TABLE " + constraint + "\"Calendar\" (" +
                "\"DATE\" TEXT PRIMARY KEY NOT NULL ," + // 0: date
                "\"IS_MENSTRUATION\" INTEGER," + // 1: isMenstruation
                "\"DYSMENORRHEA\" INTEGER," + // 2: dysmenorrhea
                "\"CONSUMER_ID\" TEXT," + // 3: consumerId
                "\"HAVE_SEX\" TEXT," + // 4: haveSex
                "\"HABIT\" TEXT," + // 5: habit
                "\"UNCOMFORTABLE\" TEXT," + // 6: uncomfortable
                "\"UPDATE\" INTEGER," +// 7:update
                "\"LIULIANG\" INTEGER," +// 8:liuliang
                "\"IS_LOVE\" INTEGER);"); // 9:isLove
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the drop fails when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Calendar\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(CalendarRecord2 entity, long rowId) {
        // The SQLite row id is ignored because the key is the text date the entity already holds,
        // so nothing has to be written back after insert.
        return entity.getDate();
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CalendarRecord2 entity) {
        // The statement is reused, so clearing comes first: a field that is null now leaves its
        // slot unbound, which SQLite reads as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }

        // getIsMenstruation, getDysmenorrhea, getLiuliang and getIsLove turn null into 0, so these
        // four checks never skip and the columns get 0, not NULL, for a field that was never set.
        Integer isMenstruation = entity.getIsMenstruation();
        if (isMenstruation != null) {
            stmt.bindLong(2, isMenstruation);
        }

        Integer dysmenorrhea = entity.getDysmenorrhea();
        if (dysmenorrhea != null) {
            stmt.bindLong(3, dysmenorrhea);
        }

        String consumerId = entity.getConsumerId();
        if (consumerId != null) {
            stmt.bindString(4, consumerId);
        }

        String haveSex = entity.getHaveSex();
        if (haveSex != null) {
            stmt.bindString(5, haveSex);
        }

        String habit = entity.getHabit();
        if (habit != null) {
            stmt.bindString(6, habit);
        }

        String uncomfortable = entity.getUncomfortable();
        if (uncomfortable != null) {
            stmt.bindString(7, uncomfortable);
        }

        // The Boolean is stored as 1 or 0; readEntity turns any nonzero value back into true.
        Boolean update = entity.getUpdate();
        if (update != null) {
            stmt.bindLong(8, update ? 1L : 0L);
        }

        Integer liuliang = entity.getLiuliang();
        if (liuliang != null) {
            stmt.bindLong(9, liuliang);
        }

        Integer isLove = entity.getIsLove();
        if (isLove != null) {
            stmt.bindLong(10, isLove);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalendarRecord2 entity) {
        // Binds the same values for the platform SQLiteStatement; both bindValues versions must
        // stay in step with each other and with the column order.
        stmt.clearBindings();

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }

        Integer isMenstruation = entity.getIsMenstruation();
        if (isMenstruation != null) {
            stmt.bindLong(2, isMenstruation);
        }

        Integer dysmenorrhea = entity.getDysmenorrhea();
        if (dysmenorrhea != null) {
            stmt.bindLong(3, dysmenorrhea);
        }

        String consumerId = entity.getConsumerId();
        if (consumerId != null) {
            stmt.bindString(4, consumerId);
        }

        String haveSex = entity.getHaveSex();
        if (haveSex != null) {
            stmt.bindString(5, haveSex);
        }

        String habit = entity.getHabit();
        if (habit != null) {
            stmt.bindString(6, habit);
        }

        String uncomfortable = entity.getUncomfortable();
        if (uncomfortable != null) {
            stmt.bindString(7, uncomfortable);
        }

        Boolean update = entity.getUpdate();
        if (update != null) {
            stmt.bindLong(8, update ? 1L : 0L);
        }

        Integer liuliang = entity.getLiuliang();
        if (liuliang != null) {
            stmt.bindLong(9, liuliang);
        }

        Integer isLove = entity.getIsLove();
        if (isLove != null) {
            stmt.bindLong(10, isLove);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, counted from offset so its columns
        // may start anywhere in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CalendarRecord2 readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL cell becomes a null field rather than
        // the cursor's default value; for UPDATE, a cell of 2 gives true, 0 gives false and NULL
        // gives null.
        CalendarRecord2 entity = new CalendarRecord2( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isMenstruation
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // dysmenorrhea
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // consumerId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // haveSex
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // habit
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uncomfortable
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // update
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // liuliang
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // isLove
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CalendarRecord2 entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor form
        // above, so the two must change together.
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsMenstruation(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDysmenorrhea(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setConsumerId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHaveSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHabit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUncomfortable(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdate(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLiuliang(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsLove(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(CalendarRecord2 entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean hasKey(CalendarRecord2 entity) {
        // A null or empty date counts as no key, so such an entity is reported as not identifying
        // any row.
        return entity != null && !TextUtils.isEmpty(entity.getDate());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that entities of this type may be refilled in place, which the three-argument
        // readEntity supports.
        return true;
    }

}
