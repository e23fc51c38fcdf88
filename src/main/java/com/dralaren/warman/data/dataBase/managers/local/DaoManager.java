/*
 * Keeps one database master, one session and one DAO per table in static fields for the whole
 * process. init must run before any getter: on first use it opens the database through
 * AppDatabaseHelper, builds a session and caches each DAO the session returns. Until then
 * getInstance and every DAO getter return null. A later init reuses the existing master and
 * session, replaces the instance object and reassigns the DAO fields from that same session.
 */
package com.dralaren.warman.data.dataBase.managers.local;

import android.content.Context;

import com.dralaren.warman.data.dataBase.AppDatabaseHelper;
import com.dralaren.warman.data.dataBase.dao.DaoMaster;
import com.dralaren.warman.data.dataBase.dao.DaoSession;
import com.dralaren.warman.data.dataBase.dao.TableCalendarDao;
import com.dralaren.warman.data.dataBase.dao.TableFolkDao;
import com.dralaren.warman.data.dataBase.dao.TableSleepDao;
import com.dralaren.warman.data.dataBase.dao.TableSportDao;
import com.dralaren.warman.data.dataBase.dao.TableSportRecordDao;
import com.dralaren.warman.data.dataBase.dao.TableWarmDao;

/**
 * Dao Manager
 */
public class DaoManager {

    /**
     * Database file name passed to AppDatabaseHelper.
     */
    private static final String DB_NAME = "warman-db.db";
    /**
     * Holds the DaoMaster built by getMaster; every later call shares it.
     */
    private static DaoMaster daoMaster;
    /**
     * Built once from daoMaster in getSession and shared by every later init.
     */
    private static DaoSession daoSession;
    private static DaoManager instance;

    /**
     * Filled by init and null before it runs.
     */
    private static TableCalendarDao calendarDao;
    private static TableFolkDao folkDao;
    private static TableSleepDao sleepDao;
    private static TableSportDao sportDao;
    private static TableWarmDao warmDao;
    private static TableSportRecordDao sportRecordDao;

    /**
     * Opens a writable database on the first call only; later calls return the cached master
     * whatever context they pass.
     */
    private static DaoMaster getMaster(Context context) {
        if (daoMaster == null) {
            AppDatabaseHelper helper = new AppDatabaseHelper(context, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    private static DaoSession getSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getMaster(context);
            }
            // A session is built only when none exists, so every cached DAO comes from one
            // session.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Returns null until init has run.
     */
    public static DaoManager getInstance() {
        return instance;
    }

    /**
     * The context matters only for the first database open; later calls reuse the cached session.
     */
    public static void init(Context context) {
        instance = new DaoManager();
        DaoSession daoSession = getSession(context);
        calendarDao = daoSession.getCalendarDao();
        folkDao = daoSession.getFolkDao();
        sleepDao = daoSession.getSleepDao();
        sportDao = daoSession.getSportDao();
        warmDao = daoSession.getWarmDao();
        sportRecordDao = daoSession.getSportRecordDao();
    }

    public static TableCalendarDao getCalendarDao() {
        return calendarDao;
    }

    public static TableFolkDao getFolkDao() {
        return folkDao;
    }

    public static TableSleepDao getSleepDao() {
        return sleepDao;
    }

    public static TableSportDao getSportDao() {
        return sportDao;
    }

    public static TableWarmDao getWarmDao() {
        return warmDao;
    }

    public static TableSportRecordDao getSportRecordDao() {
        return sportRecordDao;
    }

}
