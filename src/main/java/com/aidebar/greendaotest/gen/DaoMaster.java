/*
 * Sets up the greenDAO schema, version 1, with one DAO. The constructor registers
 * SomeandbrowsingDataBaseDao so its config is in daoConfigMap, newSession builds DaoSessions from
 * that map, and OpenHelper creates the table when the database is first made.
 */
package com.aidebar.greendaotest.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the browsing-history schema (greenDAO): creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        SomeandbrowsingDataBaseDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SomeandbrowsingDataBaseDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope lets one session hand back the same entity object for the
        // same key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first use; a newer schema version drops nothing.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false gives a plain CREATE TABLE, which works because onCreate runs only on a new,
            // empty database.
            createAllTables(db, false);
        }
    }
}
