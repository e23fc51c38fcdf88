/*
 * Keeps one lazily built instance around the sport-record table DAO, which stores WarmRecord2 rows
 * keyed by a timestamp string. It covers save, delete and load by that key, existence checks and
 * row counts, a filter on Time plus ConsumerId, and a filter on the Uploaded flag. The constructor
 * is the only place the DAO is fetched. After a failure there, each method stops at its null guard
 * and returns null, false or 0, or does nothing.
 */
package com.dralaren.warman.data.dataBase.managers;

import com.dralaren.warman.data.dataBase.entity.WarmRecord2;
import com.dralaren.warman.data.dataBase.dao.TableSportRecordDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportRecordManager {
    private static SportRecordManager instance;
    private TableSportRecordDao sportRecordDao;

    /**
     * A failure from DaoManager.getSportRecordDao is printed and swallowed, leaving
     * sportRecordDao null.
     */
    private SportRecordManager() {
        try {
            sportRecordDao = DaoManager.getSportRecordDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SportRecordManager getInstance(){
        if (instance == null) {
            instance = new SportRecordManager();
        }
        return instance;
    }

    public void save(WarmRecord2 record) {
        if (sportRecordDao == null || record == null) {
            return;
        }
        // insertOrReplace replaces a stored row with the same timestamp key instead of failing on
        // the duplicate.
        sportRecordDao.insertOrReplace(record);
    }

    public void delete(String timestamp){
        if (sportRecordDao == null || timestamp == null) {
            return;
        }
        sportRecordDao.deleteByKey(timestamp);
    }

    public WarmRecord2 findByKey(String timestamp) {
        if (sportRecordDao == null || timestamp == null) {
            return null;
        }
        // load answers null when no row has this timestamp.
        return sportRecordDao.load(timestamp);
    }

    public List loadAll() {
        if (sportRecordDao == null) {
            return null;
        }
        return sportRecordDao.loadAll();
    }

    public boolean exists(String timestamp) {
        if (sportRecordDao == null  || timestamp == null) {
            return false;
        }
        QueryBuilder<WarmRecord2> qb = sportRecordDao.queryBuilder();
        qb.where(TableSportRecordDao.Properties.Timestamp.eq(timestamp));
        // Matches on the Timestamp property with a COUNT query, so no entity is loaded just to
        // test for presence.
        return qb.buildCount().count() > 0;
    }

    public long count() {
        if (sportRecordDao == null) {
            return 0;
        }
        return sportRecordDao.queryBuilder().buildCount().count();
    }

    public void deleteAll() {
        if (sportRecordDao == null) {
            return;
        }
        sportRecordDao.deleteAll();
    }
    public List<WarmRecord2> loadByUserAndDate(String time,String consumerId) {
        if (sportRecordDao == null) {
            return null;
        }
        QueryBuilder<WarmRecord2> qb =
                sportRecordDao.queryBuilder();
        // The second where call adds a condition ANDed with this one, so only rows matching both
        // time and consumerId come back. Neither value is null-checked.
        qb.where(TableSportRecordDao.Properties.Time.eq(time));
        qb.where(TableSportRecordDao.Properties.ConsumerId.eq(consumerId));
        return qb.build().list();
    }
    public List<WarmRecord2> loadUnuploaded() {
        if (sportRecordDao == null) {
            return null;
        }
        QueryBuilder<WarmRecord2> builder = sportRecordDao.queryBuilder();
        builder = builder.where(TableSportRecordDao.Properties.Uploaded.eq(false));
        return builder.build().list();
    }
}
