package com.dralaren.warman.data.dataBase.managers;

import com.google.a.a.a.a.a.a;
import com.dralaren.warman.data.dataBase.entity.WarmRecord;
import com.dralaren.warman.data.dataBase.dao.TableWarmDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.d.k;

/**
 * Lazily built singleton over TableWarmDao. With a null warmDao, every method returns null, false
 * or 0, or does nothing.
 */
public class WarmManager {
    private static WarmManager instance;
    private TableWarmDao warmDao;

    /**
     * A failure from DaoManager.getWarmDao goes to a.b and is swallowed, leaving warmDao null.
     */
    private WarmManager(){
        try {
            warmDao = DaoManager.getWarmDao();
        } catch (Exception e) {
            a.b(e);
        }
    }

    public static WarmManager getInstance(){
        if(instance == null){
            instance = new WarmManager();
        }
        return instance;
    }

    public void save(WarmRecord warmRecord) {
        if (warmDao == null || warmRecord == null) {
            return;
        }
        warmDao.g(warmRecord);
    }

    /**
     * Takes a Long id, the same value findByKey takes. A null id does nothing.
     */
    public void delete(Long id){
        if(warmDao == null ||id == null){
            return;
        }
        warmDao.j(id);

    }
    public WarmRecord findByKey(Long id) {
        if(warmDao == null||id == null){
            return null;
        }
        return (WarmRecord) warmDao.c(id);
    }

    public List loadAll() {
        if(warmDao == null){
            return null;
        }
        return warmDao.j();
    }

    /**
     * The argument is named sportId but is matched against the Id property.
     */
    public boolean exists(Long sportId) {
        if(warmDao == null || sportId == null){
            return false;
        }
        k<WarmRecord> qb =
                warmDao.m();
        qb.a(TableWarmDao.Properties.Id.a(sportId));
        return qb.f().c() > 0;
    }

    public long count() {
        if(warmDao == null){
            return 0;
        }
        return warmDao.m().f().c();
    }

    public void deleteAll() {
        if(warmDao ==null){
            return;
        }
        warmDao.l();
    }

    public List<WarmRecord> loadUnuploaded() {
        if(warmDao ==null){
            return null;
        }
        k<WarmRecord> builder = warmDao.m();
        builder = builder.a(TableWarmDao.Properties.Uploaded.a(false));
        return builder.c().c();
    }

    /**
     * No condition or ordering is added here before the result is built.
     */
    public List<WarmRecord> loadAllOrdered() {
        if(warmDao ==null){
            return null;
        }
        k<WarmRecord> builder = warmDao.m();
        return builder.c().c();
    }
}
