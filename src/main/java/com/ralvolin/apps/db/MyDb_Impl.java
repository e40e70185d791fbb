/*
 * Room implementation of MyDb backed by the file apps.db, handing out one AppDao per database
 * instance. Room calls createOpenHelper and createInvalidationTracker while it builds the
 * database. The open callback delegates schema work to a TaskWrapper built with code 11 and passes
 * TaskWrapper.IDENTITY_HASH for both hash arguments.
 */
package com.ralvolin.apps.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AppDao;

import app.task.TaskWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MyDb_Impl extends MyDb {

    public volatile AppDao daoInstance;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no views or shadow tables; the tracker watches only the table "app".
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        HashMap<String, String> shadowTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "app");
    }

    @Override
    public final AppDao appDao() {
        AppDao dao;

        // Double-checked locking: the volatile read skips the lock once the DAO exists. The second
        // check inside the lock stops two threads from building separate AppDao instances.
        if (daoInstance != null) {
            return daoInstance;
        } else {
            synchronized (this) {
                if (daoInstance == null) {
                    daoInstance = new AppDao(this);
                }
                dao = daoInstance;
            }
            return dao;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfig) {

        return databaseConfig.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(
                databaseConfig.context)
                .name("apps.db")
                .callback(new RoomOpenHelper(
                databaseConfig, new TaskWrapper(11, this), TaskWrapper.IDENTITY_HASH, TaskWrapper.IDENTITY_HASH)).build());
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations are declared, so this method and the next return empty collections.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {

        // AppDao is registered with an empty list, meaning it requires no type converters.
        HashMap map = new HashMap();
        List list = Collections.emptyList();
        map.put(AppDao.class, list);
        return map;
    }
}
