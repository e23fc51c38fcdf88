/*
 * Maps WarmRecord2 objects to rows of the SportRecord table for greenDAO, keyed by the name
 * string. bindValues writes the nine fields into a statement by column position. The two
 * readEntity methods build an entity from a cursor row or refill one. The key methods read and
 * report the name, so a row is found, replaced or cached by that value. The column order in
 * createTable, the Property ordinals and the bind and cursor positions must stay in step.
 */
package com.dralaren.warman.data.dataBase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.dralaren.warman.data.dataBase.entity.WarmRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WarmRecord2 to the SportRecord table, keyed by the timestamp "date-n" (held in name).
 */
public class TableSportRecordDao extends AbstractDao<WarmRecord2, String> {

    public static final String TABLENAME = "SportRecord";

    /**
     * Properties of entity WarmRecord2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The constant names differ from their fields: Timestamp is the name field and primary
         * key, Time is description, ConsumerId is category, and Uploaded below is done; query
         * builders use these constants to reach those columns.
         */
        public final static Property Timestamp = new Property(0, String.class, "name", true, "NAME");
        public final static Property Time = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property ConsumerId = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property level = new Property(4, Integer.class, "level", false, "LEVEL");
        public final static Property minutes = new Property(5, Integer.class, "minutes", false, "MINUTES");
        public final static Property repeats = new Property(6, Integer.class, "repeats", false, "REPEATS");
        public final static Property sequence = new Property(7, Integer.class, "sequence", false, "SEQUENCE");
        public final static Property Uploaded = new Property(8, Boolean.class, "done", false, "DONE");
    }


    public TableSportRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME is both primary key and NOT NULL: a null name makes the insert fail, and a plain
        // insert of a name already stored also fails, while insertOrReplace overwrites the row
        // holding that name.
        db.execSQL("CREATE TABLE " + constraint + "\"SportRecord\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"DESCRIPTION\" TEXT ," + // 1: description
                "\"CATEGORY\" TEXT ," + // 2: category
                "\"NOTE\" TEXT ," + // 3: note
                "\"LEVEL\" INTEGER ," + // 4: level
                "\"MINUTES\" INTEGER ," + // 5: minutes
                "\"REPEATS\" INTEGER ," + // 6: repeats
                "\"SEQUENCE\" INTEGER ," + // 7: sequence
                "\"DONE\" INTEGER);"); // 8: done
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SportRecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WarmRecord2 entity) {
        // Clearing first makes every field skipped below go in as NULL and not as a value bound
        // for the previous entity.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(5, level);
        }

        Integer minutes = entity.getMinutes();
        if (minutes != null) {
            stmt.bindLong(6, minutes);
        }

        Integer repeats = entity.getRepeats();
        if (repeats != null) {
            stmt.bindLong(7, repeats);
        }

        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(8, sequence);
        }

        Boolean done = entity.getDone();
        if (done != null) {
            // Stored as 1 or 0; readEntity reads any non-zero value as true.
            stmt.bindLong(9, done ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WarmRecord2 entity) {
        // Wraps the plain SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, read at offset + 0; the offset lets the same code read an
        // entity that starts partway through a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WarmRecord2 readEntity(Cursor cursor, int offset) {
        WarmRecord2 entity = new WarmRecord2( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // level
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // minutes
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // repeats
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sequence
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // done
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WarmRecord2 entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above, with NULL columns becoming null fields.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMinutes(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRepeats(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSequence(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDone(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(WarmRecord2 entity, long rowId) {
        // The key is the name the entity already carries, so the rowid that SQLite returns is not
        // used.
        return entity.getName();
    }

    @Override
    public String getKey(WarmRecord2 entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(WarmRecord2 entity) {
        // A null or empty name counts as no key, so greenDAO's save() inserts such an entity
        // rather than updating a row.
        return entity != null && !TextUtils.isEmpty(entity.getName());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an entity in place through the three-argument readEntity and set
        // its key after an insert.
        return true;
    }

}
