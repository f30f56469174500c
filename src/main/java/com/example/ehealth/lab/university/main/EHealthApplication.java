package com.example.ehealth.lab.university.main;

import android.app.Application;
import android.content.Context;

import io.paperdb.Paper;

/**
 * Starts before any activity or receiver, so Paper (which keeps the chosen language) is ready
 * for all of them.
 */
public class EHealthApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Paper.init(this);
    }

    public static Context getContext() {
        return appContext;
    }
}
