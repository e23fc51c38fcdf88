package com.dralaren.warman.data.dataBase.managers;

import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.dataBase.dao.TableCalendarDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;
import com.dralaren.warman.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Lazily built singleton over TableCalendarDao. Every method checks calendarDao first. If the
 * lookup failed, writes do nothing, lookups return null, existsOn returns false and count returns
 * 0.
 */
public class CalendarManager {
    private static CalendarManager instance;
    private TableCalendarDao calendarDao;

    /**
     * An exception from DaoManager.getCalendarDao is printed and not rethrown. calendarDao
     * then stays null for the life of this instance.
     */
    private CalendarManager(){
        try {
            calendarDao = DaoManager.getCalendarDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on first call and reused after that. The null check has no locking.
     */
    public static CalendarManager getInstance(){
        if(instance == null){
            instance = new CalendarManager();
        }
        return instance;
    }

    public void save(CalendarRecord2 calendarRecord2){
        if (calendarDao == null || calendarRecord2 == null) {
            return;
        }
        calendarDao.insertOrReplace(calendarRecord2);
    }

    public void delete(String calendarDate){
        if (calendarDao == null || calendarDate == null) {
            return;
        }
        calendarDao.deleteByKey(calendarDate);
    }

    /**
     * Only calendarDate is null-checked. consumerId goes into the ConsumerId condition as given,
     * and both conditions are passed in one call.
     */
    public CalendarRecord2 findUnique(String calendarDate, String consumerId) {
        if (calendarDao == null|| calendarDate == null) {
            return null;
        }
        QueryBuilder<CalendarRecord2> qb =
                calendarDao.queryBuilder();
        QueryBuilder<CalendarRecord2> query = qb.where(TableCalendarDao.Properties.ConsumerId.eq(consumerId), TableCalendarDao.Properties.CalendarDate.eq(calendarDate));
        return query.build().unique();
    }

    public List loadAll() {
        if (calendarDao == null) {
            return null;
        }
        return calendarDao.loadAll();
    }

    /**
     * consumerId is not null-checked. No ordering is set here, only a ConsumerId condition plus a
     * Type condition built with 1.
     */
    public List<CalendarRecord2> loadOrdered(String consumerId) {
        if (calendarDao == null) {
            return null;
        }
        QueryBuilder<CalendarRecord2> qb =
                calendarDao.queryBuilder();
        QueryBuilder<CalendarRecord2> query = qb.where(TableCalendarDao.Properties.ConsumerId.eq(consumerId));
        QueryBuilder<CalendarRecord2> builder = query.where(TableCalendarDao.Properties.Type.eq( 1));
        return builder.build().list();
    }

    /**
     * A null date returns false before any query is built. The date is matched in the yyyy-MM-dd
     * form the records are keyed by.
     */
    public boolean existsOn(Date calendarDate) {
        if (calendarDao == null || calendarDate == null) {
            return false;
        }
        QueryBuilder<CalendarRecord2> qb =
                calendarDao.queryBuilder();
        qb.where(TableCalendarDao.Properties.CalendarDate.eq(DateUtils.formatDate(calendarDate)));
        return qb.buildCount().count() > 0;
    }

    public long count() {
        if (calendarDao == null) {
            return 0;
        }
        return calendarDao.queryBuilder().buildCount().count();
    }

    public void deleteAll() {
        if (calendarDao == null) {
            return;
        }
        calendarDao.deleteAll();
    }

    public List<CalendarRecord2> loadUnuploaded() {
        if (calendarDao == null) {
            return null;
        }
        QueryBuilder<CalendarRecord2> builder =  calendarDao.queryBuilder();
        builder = builder.where(TableCalendarDao.Properties.Uploaded.eq(false));
        return builder.build().list();
    }

}
