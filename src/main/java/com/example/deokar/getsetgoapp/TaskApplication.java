package com.example.deokar.getsetgoapp;

import android.app.Application;

/**
 * Gives the static helpers that take no context (ConnectivityReceiver) the application's.
 */
public class TaskApplication extends Application {
    private static TaskApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static TaskApplication getInstance() {
        return instance;
    }
}
