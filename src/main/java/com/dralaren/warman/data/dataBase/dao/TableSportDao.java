/*
 * Maps SportRecord objects to rows of the Sport table for greenDAO, with no primary key.
 * bindValues writes the eight fields into a statement by column position. The two readEntity
 * methods build an entity from a cursor row or refill one. The key methods report no key, so rows
 * are reached only through queries on their columns. createTable adds the unique index on ID and
 * NAME that decides when insertOrReplace overwrites a row. The column order, Property ordinals and
 * bind and cursor positions must stay in step.
 */
package com.dralaren.warman.data.dataBase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dralaren.warman.data.dataBase.entity.SportRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of SportRecord to the Sport table: one row per sport date (id) and consumer
 * (name), as a unique index, so insertOrReplace replaces that row and two consumers keep their own.
 */
public class TableSportDao extends AbstractDao<SportRecord, Void> {

    public static final String TABLENAME = "Sport";

    /**
     * Properties of entity SportRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The constant names differ from their fields: SportDate is the id field and ID column,
         * ConsumerId is the name field and NAME column, and Uploaded below is the finished field
         * and FINISHED column; query builders reach those columns through these constants.
         */
        public final static Property SportDate = new Property(0, String.class, "id", false, "ID");
        public final static Property ConsumerId = new Property(1, String.class, "name", false, "NAME");
        public final static Property category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property calories = new Property(3, Integer.class, "calories", false, "CALORIES");
        public final static Property duration = new Property(4, Integer.class, "duration", false, "DURATION");
        public final static Property steps = new Property(5, Integer.class, "steps", false, "STEPS");
        public final static Property distance = new Property(6, Integer.class, "distance", false, "DISTANCE");
        public final static Property Uploaded = new Property(7, Boolean.class, "finished", false, "FINISHED");
    }


    public TableSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a TEXT column and not a primary key, so each row is held apart only by SQLite's
        // hidden rowid, which this DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"Sport\" (" +
                "\"ID\" TEXT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"CATEGORY\" TEXT ," + // 2: category
                "\"CALORIES\" INTEGER ," + // 3: calories
                "\"DURATION\" INTEGER ," + // 4: duration
                "\"STEPS\" INTEGER ," + // 5: steps
                "\"DISTANCE\" INTEGER ," + // 6: distance
                "\"FINISHED\" INTEGER);"); // 7: finished
        // The index follows the same IF NOT EXISTS choice as the table, so a repeated
        // createAllTables(db, true) skips both; NULLs count as distinct in a SQLite unique index,
        // so rows with a null ID or NAME never clash with each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Sport_ID_NAME ON \"Sport\"" +
                " (\"ID\" ASC,\"NAME\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Sport\"";
        // In SQLite, dropping the table also drops its unique index.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportRecord entity) {
        // Clearing first makes every field skipped below go in as NULL and not as a value left
        // from the previous entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }

        Integer calories = entity.getCalories();
        if (calories != null) {
            stmt.bindLong(4, calories);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }

        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(6, steps);
        }

        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(7, distance);
        }

        Boolean finished = entity.getFinished();
        if (finished != null) {
            // Stored as 1 or 0; readEntity reads any non-zero value as true.
            stmt.bindLong(8, finished ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportRecord entity) {
        // Wraps the plain SQLite statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so this returns null for every row and no SportRecord is cached
        // or found by key.
        return null;
    }

    @Override
    public SportRecord readEntity(Cursor cursor, int offset) {
        SportRecord entity = new SportRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // calories
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // duration
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // steps
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // distance
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // finished
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportRecord entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCalories(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSteps(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFinished(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    /**
     * The rowid from the insert is dropped because no field holds it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SportRecord entity, long rowId) {
        // No key: rows are told apart by the unique index.
        return null;
    }

    @Override
    public Void getKey(SportRecord entity) {
        return null;
    }

    @Override
    protected boolean hasKey(SportRecord entity) {
        // Always false, so greenDAO's save() always inserts; a plain insert repeating an ID and
        // NAME pair fails on the unique index, whereas insertOrReplace replaces the old row.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refill an existing entity in place through the three-argument readEntity.
        return true;
    }

}
