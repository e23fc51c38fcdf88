/*
 * Maps FolkRecord objects to rows of the Folk table for greenDAO. bindValues writes the entity's
 * seven fields into an insert or update statement by column position. The two readEntity methods
 * build an entity from a cursor row or refill one. The key methods use the title string as the
 * primary key, so a row is found, replaced or cached by that value. The column order in
 * createTable, the Property ordinals and the bind and cursor positions must all stay in step.
 */
package com.dralaren.warman.data.dataBase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.dralaren.warman.data.dataBase.entity.FolkRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * greenDAO mapping of FolkRecord to the Folk table, keyed by the folk user id (held in title).
 */
public class TableFolkDao extends AbstractDao<FolkRecord, String> {

    public static final String TABLENAME = "Folk";

    /**
     * Properties of entity FolkRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", false, "ID");
        /**
         * This is the only property flagged as the primary key; its field is title, though the
         * constant is named FolkUserId.
         */
        public final static Property FolkUserId = new Property(1, String.class, "title", true, "TITLE");
        public final static Property startDate = new Property(2, Date.class, "startDate", false, "START_DATE");
        public final static Property endDate = new Property(3, Date.class, "endDate", false, "END_DATE");
        public final static Property level = new Property(4, Integer.class, "level", false, "LEVEL");
        public final static Property count = new Property(5, Integer.class, "count", false, "COUNT");
        public final static Property enabled = new Property(6, Boolean.class, "enabled", false, "ENABLED");
    }


    public TableFolkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a plain nullable INTEGER here and not the row id; TITLE is the primary key and NOT
        // NULL, so inserting an entity whose title is null fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"Folk\" (" +
                "\"ID\" INTEGER ," + // 0: id
                "\"TITLE\" TEXT PRIMARY KEY NOT NULL ," + // 1: title
                "\"START_DATE\" INTEGER ," + // 2: startDate
                "\"END_DATE\" INTEGER ," + // 3: endDate
                "\"LEVEL\" INTEGER ," + // 4: level
                "\"COUNT\" INTEGER ," + // 5: count
                "\"ENABLED\" INTEGER);"); // 6: enabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Folk\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FolkRecord entity) {
        // Statements are reused, so clearing them first makes any field left unbound below go in
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Dates are stored as epoch milliseconds from getTime and read back with new
            // Date(long).
            stmt.bindLong(3, startDate.getTime());
        }

        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(4, endDate.getTime());
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(5, level);
        }

        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(6, count);
        }

        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(7, enabled ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FolkRecord entity) {
        // Wraps the plain SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, so it is read at offset + 1; the offset lets the same code
        // read an entity that starts partway through a joined row.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public FolkRecord readEntity(Cursor cursor, int offset) {
        FolkRecord entity = new FolkRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // startDate
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // endDate
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // level
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // count
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // enabled
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FolkRecord entity, int offset) {
        // Refills an existing object in place, column for column in the same order as the
        // constructor call above, with NULL columns becoming null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setEndDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEnabled(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(FolkRecord entity, long rowId) {
        // The row id that SQLite returns is ignored, because the key is the title the entity
        // already holds.
        return entity.getTitle();
    }

    @Override
    public String getKey(FolkRecord entity) {
        if (entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(FolkRecord entity) {
        // A null or empty title counts as no key, so greenDAO's save() inserts such an entity
        // instead of updating it.
        return entity != null && !TextUtils.isEmpty(entity.getTitle());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an entity in place through the three-argument readEntity and set
        // its key after an insert.
        return true;
    }

}
