/*
 * Opens the app's greenDAO database through DaoMaster.OpenHelper and handles schema upgrades by
 * passing the DAO classes of all six record tables (calendar, folk, sleep, sport, sport record and
 * warm) to DaoRegistry.recreateTables in a single call.
 */
package com.dralaren.warman.data.dataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dralaren.warman.data.dataBase.dao.DaoMaster;
import com.dralaren.warman.data.dataBase.dao.TableCalendarDao;
import com.dralaren.warman.data.dataBase.dao.TableFolkDao;
import com.dralaren.warman.data.dataBase.dao.TableSleepDao;
import com.dralaren.warman.data.dataBase.dao.TableSportDao;
import com.dralaren.warman.data.dataBase.dao.TableSportRecordDao;
import com.dralaren.warman.data.dataBase.dao.TableWarmDao;
import com.dralaren.warman.params.DaoRegistry;

import org.greenrobot.greendao.database.Database;

/**
 * 表升级
 */

public class AppDatabaseHelper extends DaoMaster.OpenHelper {

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Neither oldVersion nor newVersion is read, so every upgrade step, however far apart the
        // versions are, hands over the same six DAO classes in this order.
        DaoRegistry.getInstance().recreateTables(db,
                TableCalendarDao.class,
                TableFolkDao.class,
                TableSleepDao.class,
                TableSportDao.class,
                TableSportRecordDao.class,
                TableWarmDao.class
        );
    }
}
