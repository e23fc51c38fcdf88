package com.dralaren.warman.data.dataBase.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the local database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TableCalendarDao.createTable(db, ifNotExists);
        TableFolkDao.createTable(db, ifNotExists);
        TableSleepDao.createTable(db, ifNotExists);
        TableSportDao.createTable(db, ifNotExists);
        TableSportRecordDao.createTable(db, ifNotExists);
        TableWarmDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TableCalendarDao.class);
        registerDaoClass(TableFolkDao.class);
        registerDaoClass(TableSleepDao.class);
        registerDaoClass(TableSportDao.class);
        registerDaoClass(TableSportRecordDao.class);
        registerDaoClass(TableWarmDao.class);
    }

    /**
     * No identity scope: the ring parsers refill one record object for every day they read, so a
     * cached object could stand for another day's row. Every query reads the rows themselves.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
