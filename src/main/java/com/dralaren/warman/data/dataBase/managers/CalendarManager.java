package com.dralaren.warman.data.dataBase.managers;

import com.google.a.a.a.a.a.a;
import com.dralaren.warman.data.dataBase.entity.CalendarRecord2;
import com.dralaren.warman.data.dataBase.dao.TableCalendarDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.d.k;

/**
 * Lazily built singleton over TableCalendarDao. Every method checks calendarDao first. If the
 * lookup failed, writes do nothing, lookups return null, existsOn returns false and count returns
 * 0.
 */
public class CalendarManager {
    private static CalendarManager instance;
    private TableCalendarDao calendarDao;

    /**
     * An exception from DaoManager.getCalendarDao goes to a.b and is not rethrown. calendarDao
     * then stays null for the life of this instance.
     */
    private CalendarManager(){
        try {
            calendarDao = DaoManager.getCalendarDao();
        } catch (Exception e) {
            a.b(e);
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
        calendarDao.g(calendarRecord2);
    }

    public void delete(String calendarDate2){
        if (calendarDao == null || calendarDate2 == null) {
            return;
        }
        calendarDao.j(calendarDate2);
    }

    /**
     * Only calendarDate2 is null-checked. consumerId2 goes into the ConsumerId condition as given,
     * and both conditions are passed in one call.
     */
    public CalendarRecord2 findUnique(String calendarDate2, String consumerId2) {
        if (calendarDao == null|| calendarDate2 == null) {
            return null;
        }
        k<CalendarRecord2> qb =
                calendarDao.m();
        k<CalendarRecord2> query = qb.a(TableCalendarDao.Properties.ConsumerId.a((Object) consumerId2), TableCalendarDao.Properties.CalendarDate.a((Object) calendarDate2));
        return query.c().g();
    }

    public List loadAll() {
        if (calendarDao == null) {
            return null;
        }
        return calendarDao.j();
    }

    /**
     * consumerId2 is not null-checked. No ordering is set here, only a ConsumerId condition plus a
     * Type condition built with 1.
     */
    public List<CalendarRecord2> loadOrdered(String consumerId2) {
        if (calendarDao == null) {
            return null;
        }
        k<CalendarRecord2> qb =
                calendarDao.m();
        k<CalendarRecord2> query = qb.a(TableCalendarDao.Properties.ConsumerId.a((Object) consumerId2));
        k<CalendarRecord2> builder = query.a(TableCalendarDao.Properties.Type.a( 1));
        return builder.c().c();
    }

    /**
     * A null date returns false before any query is built.
     */
    public boolean existsOn(Date calendarDate) {
        if (calendarDao == null || calendarDate == null) {
            return false;
        }
        k<CalendarRecord2> qb =
                calendarDao.m();
        qb.a(TableCalendarDao.Properties.CalendarDate.a(calendarDate));
        return qb.f().c() > 0;
    }

    public long count() {
        if (calendarDao == null) {
            return 0;
        }
        return calendarDao.m().f().c();
    }

    public void deleteAll() {
        if (calendarDao == null) {
            return;
        }
        calendarDao.l();
    }

    public List<CalendarRecord2> loadUnuploaded() {
        if (calendarDao == null) {
            return null;
        }
        k<CalendarRecord2> builder =  calendarDao.m();
        builder = builder.a(TableCalendarDao.Properties.Uploaded.a(false));
        return builder.c().c();
    }

}
