/*
 * Runs once per process, storing itself for static lookup and starting Paper storage. It also owns
 * the single Volley queue that getRequestQueue hands out to every caller.
 */
package com.example.ehealth.lab.university.main;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.paperdb.Paper;

/**
 * Starts before any activity or receiver, so Paper (which keeps the chosen language) is ready
 * for all of them.
 */
public class EHealthApplication extends Application {

    /**
     * This is set in onCreate, and getContext returns null before that. MainActivity.vibrate
     * depends on it being set.
     */
    private static Context appContext;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Paper.init(this);
    }

    public static Context getContext() {
        return appContext;
    }

    /** The app's one Volley queue, started on first use: every request shares its threads. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The cast requires the application object to be an EHealthApplication. The queue lives on
        // that instance, so any context of the app reaches the same queue.
        EHealthApplication app = (EHealthApplication) context.getApplicationContext();
        // Because the method is synchronized, two first calls from different threads still create
        // only one queue.
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }
}
