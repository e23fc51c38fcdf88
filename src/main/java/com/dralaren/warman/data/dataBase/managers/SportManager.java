/*
 * Gives one lazily created instance that wraps the sport table's DAO for saving SportRecord rows
 * and finding them by consumer id, sport date or upload state. If DaoManager.getSportDao threw in
 * the constructor, sportDao stays null. Each method then ends at its guard with null, false, 0 or
 * no write.
 */
package com.dralaren.warman.data.dataBase.managers;

import com.dralaren.warman.data.dataBase.entity.SportRecord;
import com.dralaren.warman.data.dataBase.dao.TableSportDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportManager {
    private static SportManager instance;
    private TableSportDao sportDao;

    /**
     * A failure from DaoManager.getSportDao is printed and swallowed, leaving sportDao null.
     */
    private SportManager() {
        try {
            sportDao = DaoManager.getSportDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SportManager getInstance(){
        if (instance == null) {
            instance = new SportManager();
        }
        return instance;
    }

    public void save(SportRecord sportEntry) {
        if (sportDao == null || sportEntry == null) {
            return;
        }
        // A record whose key already exists replaces the stored row rather than adding a second
        // one.
        sportDao.insertOrReplace(sportEntry);
    }

    public List<SportRecord> loadByUser(String consumerId) {
        if (sportDao == null) {
            return null;
        }
        QueryBuilder<SportRecord> qb =
                sportDao.queryBuilder();
        qb.where(TableSportDao.Properties.ConsumerId.eq(consumerId));
        return qb.build().list();
    }

    public boolean exists(String sportDate) {
        if (sportDao == null || sportDate == null) {
            return false;
        }
        QueryBuilder<SportRecord> qb = sportDao.queryBuilder();
        // The count is taken over all consumers, so any user's record on sportDate makes this
        // return true.
        qb.where(TableSportDao.Properties.SportDate.eq(sportDate));
        return qb.buildCount().count() > 0;
    }

    public long count() {
        if (sportDao == null) {
            return 0;
        }
        return sportDao.queryBuilder().buildCount().count();
    }

    public void deleteAll() {
        if (sportDao == null) {
            return;
        }
        sportDao.deleteAll();
    }

    public SportRecord findUnique(String sportDate,String consumerId) {
        if (sportDao == null) {
            return null;
        }
        QueryBuilder<SportRecord> qb = sportDao.queryBuilder();
        // The two conditions are joined with AND. unique yields null for no match and throws a
        // greenDAO DaoException when several rows share this consumer and date.
        QueryBuilder<SportRecord> query = qb.where(TableSportDao.Properties.ConsumerId.eq(consumerId), TableSportDao.Properties.SportDate.eq(sportDate));
        return query.build().unique();
    }
    public List<SportRecord> loadUnuploaded() {
        if (sportDao == null){
            return null;
        }
        QueryBuilder<SportRecord> builder = sportDao.queryBuilder();
        // Selects rows whose Uploaded flag is false. An empty list means none match, while null
        // means there is no DAO.
        builder = builder.where(TableSportDao.Properties.Uploaded.eq(false));
        return builder.build().list();
    }
}
