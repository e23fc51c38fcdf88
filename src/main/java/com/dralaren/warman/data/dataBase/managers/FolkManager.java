/*
 * Wraps the folk record table's DAO in a lazily created singleton that offers save, delete,
 * lookup, existence, count and bulk-delete calls keyed by a folk user id string. The DAO is
 * fetched once in the constructor. If that fetch failed, every method falls back to a neutral
 * result (no-op, null, false or 0) instead of touching the database. So a null from loadAll means
 * the table was unavailable, while an empty list means it has no rows.
 */
package com.dralaren.warman.data.dataBase.managers;

import com.dralaren.warman.data.dataBase.entity.FolkRecord;
import com.dralaren.warman.data.dataBase.dao.TableFolkDao;
import com.dralaren.warman.data.dataBase.managers.local.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FolkManager {
    private static FolkManager instance;
    private TableFolkDao folkDao;

    /**
     * A failure from DaoManager.getFolkDao is printed and swallowed.
     */
    private FolkManager(){
        try {
            folkDao = DaoManager.getFolkDao();
        } catch (Exception e) {
            e.printStackTrace();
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
        // insertOrReplace writes a new row or overwrites the one with the same key, so saving the
        // same record twice leaves one row.
        folkDao.insertOrReplace(folkRecord);
    }

    public void delete(String folkUserId) {
        if (folkDao == null || folkUserId == null) {
            return;
        }
        folkDao.deleteByKey(folkUserId);
    }

    public FolkRecord findByKey(String folkUserId) {
        if (folkDao == null || folkUserId == null) {
            return null;
        }
        // load returns null when no row has this key, which is the same value returned when the
        // DAO is missing.
        return folkDao.load(folkUserId);
    }

    public List loadAll() {
        if (folkDao == null) {
            return null;
        }
        return folkDao.loadAll();
    }

    public boolean exists(String folkUserId) {
        if (folkDao == null || folkUserId == null) {
            return false;
        }
        QueryBuilder<FolkRecord> qb = folkDao.queryBuilder();
        qb.where(TableFolkDao.Properties.FolkUserId.eq(folkUserId));
        return qb.buildCount().count() > 0;
    }

    public long count() {
        if (folkDao == null) {
            return 0;
        }
        return folkDao.queryBuilder().buildCount().count();
    }

    public void deleteAll() {
        if (folkDao == null) {
            return;
        }
        folkDao.deleteAll();
    }
}
