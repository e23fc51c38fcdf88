/*
 * Keeps one lazily built instance around the warm table DAO, which here stores FolkRecord entities
 * under a Long id. It offers save, delete, load, existence, count and bulk delete by that id, plus
 * two list queries. The DAO comes from DaoManager.getWarmDao only in the constructor. If that call
 * threw, every method returns its guard value instead.
 */
package com.dralaren.warman.data.dataBase.managers;

import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.dao.TableWarmDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class WarmManager {
    private static WarmManager instance;
    private TableWarmDao warmDao;

    /**
     * A failure from DaoManager.getWarmDao is printed and swallowed, leaving warmDao null.
     */
    private WarmManager(){
        try {
            warmDao = DaoManager.getWarmDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WarmManager getInstance(){
        if(instance == null){
            instance = new WarmManager();
        }
        return instance;
    }

    public void save(FolkRecord warmRecord) {
        if (warmDao == null || warmRecord == null) {
            return;
        }
        // A row with the same id is overwritten rather than duplicated.
        warmDao.insertOrReplace(warmRecord);
    }

    public void delete(Long id){
        if(warmDao == null ||id == null){
            return;
        }
        warmDao.deleteByKey(id);

    }
    public FolkRecord findByKey(Long id) {
        if(warmDao == null||id == null){
            return null;
        }
        // A missing id gives null from load, the same result a missing DAO gives.
        return warmDao.load(id);
    }

    public List loadAll() {
        if(warmDao == null){
            return null;
        }
        return warmDao.loadAll();
    }

    public boolean exists(Long id) {
        if(warmDao == null || id == null){
            return false;
        }
        QueryBuilder<FolkRecord> qb =
                warmDao.queryBuilder();
        qb.where(TableWarmDao.Properties.Id.eq(id));
        return qb.buildCount().count() > 0;
    }

    public long count() {
        if(warmDao == null){
            return 0;
        }
        return warmDao.queryBuilder().buildCount().count();
    }

    public void deleteAll() {
        if(warmDao ==null){
            return;
        }
        warmDao.deleteAll();
    }

    public List<FolkRecord> loadUnuploaded() {
        if(warmDao ==null){
            return null;
        }
        QueryBuilder<FolkRecord> builder = warmDao.queryBuilder();
        // Selects rows whose Uploaded flag is false, and returns an empty list when every row has
        // it set to true.
        builder = builder.where(TableWarmDao.Properties.Uploaded.eq(false));
        return builder.build().list();
    }

    public List<FolkRecord> loadAllOrdered() {
        if(warmDao ==null){
            return null;
        }
        // No condition or orderBy is added to the builder, so the list holds every row in whatever
        // order SQLite returns, the same rows as loadAll.
        QueryBuilder<FolkRecord> builder = warmDao.queryBuilder();
        return builder.build().list();
    }
}
