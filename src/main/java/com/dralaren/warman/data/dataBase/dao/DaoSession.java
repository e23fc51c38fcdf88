/*
 * Builds one DAO for each of the six tables from the master's shared config map and gives each DAO
 * its own copy of the config with the chosen identity scope. It registers each DAO under its
 * entity class so that the generic session calls can find one. The getters hand out the
 * table-specific DAOs.
 */
package com.dralaren.warman.data.dataBase.dao;

import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.entity.WarmRecord2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the local database, holding one DAO per table.
 * FolkRecord is mapped by two tables (Folk and Warm); the session's generic entity lookup goes to
 * the Warm DAO, registered last.
 */
public class DaoSession extends AbstractDaoSession {

    private final TableCalendarDao calendarDao;
    private final TableFolkDao folkDao;
    private final TableSleepDao sleepDao;
    private final TableSportDao sportDao;
    private final TableSportRecordDao sportRecordDao;
    private final TableWarmDao warmDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        calendarDao = new TableCalendarDao(config(daoConfigMap, TableCalendarDao.class, type), this);
        folkDao = new TableFolkDao(config(daoConfigMap, TableFolkDao.class, type), this);
        sleepDao = new TableSleepDao(config(daoConfigMap, TableSleepDao.class, type), this);
        sportDao = new TableSportDao(config(daoConfigMap, TableSportDao.class, type), this);
        sportRecordDao = new TableSportRecordDao(config(daoConfigMap, TableSportRecordDao.class, type), this);
        warmDao = new TableWarmDao(config(daoConfigMap, TableWarmDao.class, type), this);

        registerDao(CalendarRecord2.class, calendarDao);
        registerDao(FolkRecord.class, folkDao);
        registerDao(SleepRecord2.class, sleepDao);
        registerDao(SportRecord.class, sportDao);
        // WarmRecord2 is handled by the DAO of the SportRecord table, so a session-level insert or
        // load of a WarmRecord2 goes to that table.
        registerDao(WarmRecord2.class, sportRecordDao);
        // Since this replaces the Folk entry, code that must write FolkRecord rows into the Folk
        // table has to go through getFolkDao() rather than the session's own insert or update.
        registerDao(FolkRecord.class, warmDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone keeps this session's identity scope out of the master's shared config and out
        // of other sessions; a DAO class missing from the map makes get return null, and then
        // clone throws a NullPointerException.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public TableCalendarDao getCalendarDao() {
        return calendarDao;
    }

    public TableFolkDao getFolkDao() {
        return folkDao;
    }

    public TableSleepDao getSleepDao() {
        return sleepDao;
    }

    public TableSportDao getSportDao() {
        return sportDao;
    }

    public TableSportRecordDao getSportRecordDao() {
        return sportRecordDao;
    }

    public TableWarmDao getWarmDao() {
        return warmDao;
    }
}
