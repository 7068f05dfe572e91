/*
 * Holds one SomeandbrowsingDataBaseDao built from the master's config for it; the session's
 * generic entity calls find that DAO through the ShopAddress class.
 */
package com.aidebar.greendaotest.gen;

import com.android.baseapp.bean.ShopAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the browsing-history schema (greenDAO): hands out its DAO.
 */
public class DaoSession extends AbstractDaoSession {
    private final SomeandbrowsingDataBaseDao someandbrowsingDataBaseDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own identity scope instead of sharing one config object
        // among sessions.
        DaoConfig config = daoConfigMap.get(SomeandbrowsingDataBaseDao.class).clone();
        config.initIdentityScope(type);
        someandbrowsingDataBaseDao = new SomeandbrowsingDataBaseDao(config, this);
        // ShopAddress is the entity class this DAO maps, so it is the key the DAO is registered
        // under.
        registerDao(ShopAddress.class, someandbrowsingDataBaseDao);
    }

    public SomeandbrowsingDataBaseDao getSomeandbrowsingDataBaseDao() {
        return someandbrowsingDataBaseDao;
    }
}
