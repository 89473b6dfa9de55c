/*
 * A greenDAO session that owns a single SeeHistoryDao. The constructor copies that DAO's config,
 * gives the copy an identity scope of the requested type, builds the DAO on it and registers it
 * for SeeHistory entities. clear empties that scope's entity cache.
 */
package com.zenvabex.bean.newbean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig seeHistoryDaoConfig;
    private final SeeHistoryDao seeHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own identity scope instead of sharing one with other
        // sessions built from the same map. The map must contain SeeHistoryDao.class, or get
        // returns null and clone throws NullPointerException.
        seeHistoryDaoConfig = daoConfigMap.get(SeeHistoryDao.class).clone();
        seeHistoryDaoConfig.initIdentityScope(type);
        seeHistoryDao = new SeeHistoryDao(seeHistoryDaoConfig, this);
        // Registration lets the session's generic entity methods route SeeHistory objects to this
        // DAO.
        registerDao(SeeHistory.class, seeHistoryDao);
    }

    /**
     * Drops the cached SeeHistory entities, so later loads build fresh objects from the database.
     */
    public void clear() {
        seeHistoryDaoConfig.clearIdentityScope();
    }
    public SeeHistoryDao getSeeHistoryDao() {
        return seeHistoryDao;
    }
}
