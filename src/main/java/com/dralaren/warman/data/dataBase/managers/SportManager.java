package com.dralaren.warman.data.dataBase.managers;

import com.google.a.a.a.a.a.a;
import com.dralaren.warman.data.dataBase.entity.SportEntry;
import com.dralaren.warman.data.dataBase.dao.TableSportDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.d.k;

/**
 * Lazily built singleton over TableSportDao. With a null sportDao, every method returns null,
 * false or 0, or does nothing.
 */
public class SportManager {
    private static SportManager instance;
    private TableSportDao sportDao;

    /**
     * A failure from DaoManager.getSportDao goes to a.b and is swallowed, leaving sportDao null.
     */
    private SportManager() {
        try {
            sportDao = DaoManager.getSportDao();
        } catch (Exception e) {
            a.b(e);
        }
    }

    public static SportManager getInstance(){
        if (instance == null) {
            instance = new SportManager();
        }
        return instance;
    }

    public void save(SportEntry sportEntry) {
        if (sportDao == null || sportEntry == null) {
            return;
        }
        sportDao.g(sportEntry);
    }

    /**
     * consumerId is not null-checked and goes into the ConsumerId condition as given.
     */
    public List<SportEntry> loadByUser(String consumerId) {
        if (sportDao == null) {
            return null;
        }
        k<SportEntry> qb =
                sportDao.m();
        qb.a(TableSportDao.Properties.ConsumerId.a((Object) consumerId));
        return qb.c().c();
    }

    /**
     * Matches on SportDate alone, so an entry of any consumer on that date counts.
     */
    public boolean exists(String sportDate) {
        if (sportDao == null || sportDate == null) {
            return false;
        }
        k<SportEntry> qb = sportDao.m();
        qb.a(TableSportDao.Properties.SportDate.a((Object) sportDate));
        return qb.f().c() > 0;
    }

    public long count() {
        if (sportDao == null) {
            return 0;
        }
        return sportDao.m().f().c();
    }

    public void deleteAll() {
        if (sportDao == null) {
            return;
        }
        sportDao.l();
    }

    /**
     * Neither argument is null-checked. Both conditions are passed in one call, ConsumerId first.
     */
    public SportEntry findUnique(String sportDate,String consumerId) {
        if (sportDao == null) {
            return null;
        }
        k<SportEntry> qb = sportDao.m();
        k<SportEntry> query = qb.a(TableSportDao.Properties.ConsumerId.a((Object) consumerId), TableSportDao.Properties.SportDate.a((Object) sportDate));
        return query.c().g();
    }
    public List<SportEntry> loadUnuploaded() {
        if (sportDao == null){
            return null;
        }
        k<SportEntry> builder = sportDao.m();
        builder = builder.a(TableSportDao.Properties.Uploaded.a(false));
        return builder.c().c();
    }
}
