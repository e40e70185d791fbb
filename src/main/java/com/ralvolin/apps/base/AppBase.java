package com.ralvolin.apps.base;

import android.app.Application;

import androidx.room.Room;

import app.core.AppBootstrap;
import app.core.AppEnvironment;

import com.ralvolin.apps.db.MyDb;

/**
 * The application: sets up the environment, reads config.json, sets up the messages and opens
 * apps.db before any screen starts.
 */
public class AppBase extends Application {

    @Override
    public void onCreate() {
        // Runs before any activity is created, so the environment, config, messages and apps.db
        // are ready when the first screen reads them.
        super.onCreate();
        AppEnvironment.getInstance().init(this);
        AppBootstrap.configLoader.load(this);
        AppBootstrap.initialize(this);
        // Menu callbacks read a row on the main thread, so main-thread queries are allowed.
        MyDb.instance = Room.databaseBuilder(this, MyDb.class, "apps.db").allowMainThreadQueries().build();
    }
}
