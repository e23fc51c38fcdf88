package com.dralaren.warman.data.dataBase.managers;

import com.google.a.a.a.a.a.a;
import com.dralaren.warman.data.dataBase.entity.SportRecordEntry;
import com.dralaren.warman.data.dataBase.dao.TableSportRecordDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.d.k;

/**
 * Lazily built singleton over TableSportRecordDao. With a null sportRecordDao, every method
 * returns null, false or 0, or does nothing.
 */
public class SportRecordManager {
    private static SportRecordManager instance;
    private TableSportRecordDao sportRecordDao;

    /**
     * A failure from DaoManager.getSportRecordDao goes to a.b and is swallowed, leaving
     * sportRecordDao null.
     */
    private SportRecordManager() {
        try {
            sportRecordDao = DaoManager.getSportRecordDao();
        } catch (Exception e) {
            a.b(e);
        }
    }

    public static SportRecordManager getInstance(){
        if (instance == null) {
            instance = new SportRecordManager();
        }
        return instance;
    }

    public void save(SportRecordEntry record) {
        if (sportRecordDao == null || record == null) {
            return;
        }
        sportRecordDao.g(record);
    }

    /**
     * The same timestamp string is what findByKey takes and what exists matches against Timestamp.
     */
    public void delete(String timestamp){
        if (sportRecordDao == null || timestamp == null) {
            return;
        }
        sportRecordDao.j(timestamp);
    }

    public SportRecordEntry findByKey(String timestamp) {
        if (sportRecordDao == null || timestamp == null) {
            return null;
        }
        return (SportRecordEntry) sportRecordDao.c(timestamp);
    }

    public List loadAll() {
        if (sportRecordDao == null) {
            return null;
        }
        return sportRecordDao.j();
    }

    /**
     * A null timestamp returns false before any query is built.
     */
    public boolean exists(String timestamp) {
        if (sportRecordDao == null  || timestamp == null) {
            return false;
        }
        k<SportRecordEntry> qb = sportRecordDao.m();
        qb.a(TableSportRecordDao.Properties.Timestamp.a((Object) timestamp));
        return qb.f().c() > 0;
    }

    public long count() {
        if (sportRecordDao == null) {
            return 0;
        }
        return sportRecordDao.m().f().c();
    }

    public void deleteAll() {
        if (sportRecordDao == null) {
            return;
        }
        sportRecordDao.l();
    }
    /**
     * Neither argument is null-checked. The Time and ConsumerId conditions are added in two
     * separate calls on the same qb.
     */
    public List<SportRecordEntry> loadByUserAndDate(String time,String consumerId) {
        if (sportRecordDao == null) {
            return null;
        }
        k<SportRecordEntry> qb =
                sportRecordDao.m();
        qb.a(TableSportRecordDao.Properties.Time.a((Object) time));
        qb.a(TableSportRecordDao.Properties.ConsumerId.a((Object) consumerId));
        return qb.c().c();
    }
    /**
     * Only the Uploaded condition built with false is added. No consumer filter applies.
     */
    public List<SportRecordEntry> loadUnuploaded() {
        if (sportRecordDao == null) {
            return null;
        }
        k<SportRecordEntry> builder = sportRecordDao.m();
        builder = builder.a(TableSportRecordDao.Properties.Uploaded.a(false));
        return builder.c().c();
    }
}
