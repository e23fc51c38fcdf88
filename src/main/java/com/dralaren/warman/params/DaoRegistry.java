package com.dralaren.warman.params;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;

/**
 * Table upgrade for the greenDAO schema: drops the tables of the given DAO classes and creates them
 * again with the columns of the current DAOs (through each DAO's static dropTable/createTable).
 */
public class DaoRegistry {
    private static DaoRegistry instance;

    public static DaoRegistry getInstance() {
        if (instance == null) {
            instance = new DaoRegistry();
        }
        return instance;
    }

    @SafeVarargs
    public final void recreateTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                daoClass.getMethod("dropTable", Database.class, boolean.class).invoke(null, db, true);
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (ReflectiveOperationException e) {
                throw new DaoException(e);
            }
        }
    }
}
