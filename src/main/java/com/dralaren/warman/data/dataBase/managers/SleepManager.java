/*
 * Wraps the sleep table's DAO in a lazily created singleton for storing SleepRecord2 rows and
 * querying them by consumer id, sleep date and upload flag. The DAO is fetched once, when the
 * instance is built. If that failed, every method returns a neutral value (no-op, null, false or
 * 0) without running a query.
 */
package com.dralaren.warman.data.dataBase.managers;

import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.dataBase.dao.TableSleepDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SleepManager {
    private static SleepManager instance;
    private TableSleepDao sleepDao;

    /**
     * A failure from DaoManager.getSleepDao is printed and swallowed, leaving sleepDao null.
     */
    private SleepManager(){
        try {
            sleepDao = DaoManager.getSleepDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SleepManager getInstance(){
        if(instance == null){
            instance = new SleepManager();
        }
        return instance;
    }

    public void save(SleepRecord2 sleepRecord) {
        if (sleepDao == null || sleepRecord == null) {
            return;
        }
        // insertOrReplace overwrites any stored row with the same key, so saving an edited record
        // again updates it in place.
        sleepDao.insertOrReplace(sleepRecord);
    }

    public List<SleepRecord2> loadByUser(String consumerId) {
        if (sleepDao == null) {
            return null;
        }
        QueryBuilder<SleepRecord2> qb =
                sleepDao.queryBuilder();
        // consumerId is not null-checked here. A null result means there is no DAO, while a
        // consumer with no rows gets an empty list.
        qb.where(TableSleepDao.Properties.ConsumerId.eq(consumerId));
        return qb.build().list();
    }

    public boolean exists(String time) {
        if (sleepDao == null|| time == null) {
            return false;
        }
        QueryBuilder<SleepRecord2> qb = sleepDao.queryBuilder();
        // No consumer condition is added, so a row for any user on this date makes the result
        // true.
        qb.where(TableSleepDao.Properties.SleepDate.eq(time));
        return qb.buildCount().count() > 0;
    }

    public long count() {
        if (sleepDao == null) {
            return 0;
        }
        return sleepDao.queryBuilder().buildCount().count();
    }

    public void deleteAll() {
        if (sleepDao == null) {
            return;
        }
        sleepDao.deleteAll();
    }

    public SleepRecord2 findUnique(String sleepDate,String consumerId) {
        if (sleepDao == null) {
            return null;
        }
        QueryBuilder<SleepRecord2> qb = sleepDao.queryBuilder();
        // Both conditions are ANDed, and neither argument is null-checked. unique returns null
        // when nothing matches and throws if more than one row has this consumer and date.
        QueryBuilder<SleepRecord2> query = qb.where(TableSleepDao.Properties.ConsumerId.eq(consumerId), TableSleepDao.Properties.SleepDate.eq(sleepDate));
        return query.build().unique();
    }

    public List<SleepRecord2> loadUnuploaded() {
        if (sleepDao == null) {
            return null;
        }
        QueryBuilder<SleepRecord2> builder = sleepDao.queryBuilder();
        builder = builder.where(TableSleepDao.Properties.Uploaded.eq(false));
        return builder.build().list();
    }
}
