package com.ralvolin.apps.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.AppDao;

/**
 * The app's Room database, apps.db, holding the app table; MyDb_Impl is its implementation.
 */
public abstract class MyDb extends RoomDatabase {

    /**
     * Set in AppBase.onCreate and null before it runs.
     */
    public static MyDb instance;

    public abstract AppDao appDao();

    /**
     * Called by TaskWrapper once the database is open, as Room's generated delegates do.
     */
    public final void onOpened(SupportSQLiteDatabase db) {
        // Both steps run on every open, keeping mDatabase and the invalidation tracker on the same
        // database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // endTransaction in finally rolls the delete back when it throws, since
            // setTransactionSuccessful was not reached.
            beginTransaction();
            db.execSQL("DELETE FROM `app`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
