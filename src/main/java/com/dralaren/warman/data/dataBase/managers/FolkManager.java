package com.dralaren.warman.data.dataBase.managers;

import com.google.a.a.a.a.a.a;
import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.dao.TableFolkDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.d.k;

/**
 * Lazily built singleton over TableFolkDao. If the DAO lookup threw, folkDao stays null and every
 * method returns null, false or 0, or does nothing.
 */
public class FolkManager {
    private static FolkManager instance;
    private TableFolkDao folkDao;

    /**
     * A failure from DaoManager.getFolkDao goes to a.b and is swallowed.
     */
    private FolkManager(){
        try {
            folkDao = DaoManager.getFolkDao();
        } catch (Exception e) {
            a.b(e);
        }
    }

    public static FolkManager getInstance(){
        if (instance == null) {
            instance = new FolkManager();
        }
        return instance;
    }

    public void save(FolkRecord folkRecord) {
        if (folkDao == null || folkRecord == null) {
            return;
        }
        folkDao.g(folkRecord);
    }

    public void delete(String folkUserId) {
        if (folkDao == null || folkUserId == null) {
            return;
        }
        folkDao.j(folkUserId);
    }

    public FolkRecord findByKey(String folkUserId) {
        if (folkDao == null || folkUserId == null) {
            return null;
        }
        return (FolkRecord) folkDao.c(folkUserId);
    }

    public List loadAll() {
        if (folkDao == null) {
            return null;
        }
        return folkDao.j();
    }

    /**
     * A null folkUserId returns false without building a query.
     */
    public boolean exists(String folkUserId) {
        if (folkDao == null || folkUserId == null) {
            return false;
        }
        k<FolkRecord> qb = folkDao.m();
        qb.a(TableFolkDao.Properties.FolkUserId.a((Object) folkUserId));
        return qb.f().c() > 0;
    }

    public long count() {
        if (folkDao == null) {
            return 0;
        }
        return folkDao.m().f().c();
    }

    public void deleteAll() {
        if (folkDao == null) {
            return;
        }
        folkDao.l();
    }
}
