package com.dralaren.warman.data.dataBase.managers;

import com.google.a.a.a.a.a.a;
import com.dralaren.warman.data.dataBase.entity.SleepRecord;
import com.dralaren.warman.data.dataBase.dao.TableSleepDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.d.k;

/**
 * Lazily built singleton over TableSleepDao. With a null sleepDao, every method returns null,
 * false or 0, or does nothing.
 */
public class SleepManager {
    private static SleepManager instance;
    private TableSleepDao sleepDao;

    /**
     * A failure from DaoManager.getSleepDao goes to a.b and is swallowed, leaving sleepDao null.
     */
    private SleepManager(){
        try {
            sleepDao = DaoManager.getSleepDao();
        } catch (Exception e) {
            a.b(e);
        }
    }

    public static SleepManager getInstance(){
        if(instance == null){
            instance = new SleepManager();
        }
        return instance;
    }

    public void save(SleepRecord sleepRecord) {
        if (sleepDao == null || sleepRecord == null) {
            return;
        }
        sleepDao.g(sleepRecord);
    }

    /**
     * consumerId is not null-checked and goes into the ConsumerId condition as given.
     */
    public List<SleepRecord> loadByUser(String consumerId) {
        if (sleepDao == null) {
            return null;
        }
        k<SleepRecord> qb =
                sleepDao.m();
        qb.a(TableSleepDao.Properties.ConsumerId.a((Object) consumerId));
        return qb.c().c();
    }

    /**
     * Matches on SleepDate alone, so a record of any consumer on that date counts.
     */
    public boolean exists(String time) {
        if (sleepDao == null|| time == null) {
            return false;
        }
        k<SleepRecord> qb = sleepDao.m();
        qb.a(TableSleepDao.Properties.SleepDate.a((Object) time));
        return qb.f().c() > 0;
    }

    public long count() {
        if (sleepDao == null) {
            return 0;
        }
        return sleepDao.m().f().c();
    }

    public void deleteAll() {
        if (sleepDao == null) {
            return;
        }
        sleepDao.l();
    }

    /**
     * Neither argument is null-checked. Both conditions are passed in one call, ConsumerId first.
     */
    public SleepRecord findUnique(String sleepDate,String consumerId) {
        if (sleepDao == null) {
            return null;
        }
        k<SleepRecord> qb = sleepDao.m();
        k<SleepRecord> query = qb.a(TableSleepDao.Properties.ConsumerId.a((Object) consumerId), TableSleepDao.Properties.SleepDate.a((Object) sleepDate));
        return query.c().g();
    }

    public List<SleepRecord> loadUnuploaded() {
        if (sleepDao == null) {
            return null;
        }
        k<SleepRecord> builder = sleepDao.m();
        builder = builder.a(TableSleepDao.Properties.Uploaded.a(false));
        return builder.c().c();
    }
}
