/*
 * Sets up the application object. It publishes itself as a static instance for helpers that need a
 * context and tracks live activities through lifecycle callbacks: each is added when created and
 * removed when destroyed. finishAll can then close every activity still in the list. getInstance
 * returns null until onCreate has run.
 */
package com.zenvonia.pro.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives static helpers their context and keeps the started activities so that
 * finishAll can close the app.
 */
public class MyApp extends Application {
    /**
     * Set only in onCreate, so it is null for anything that runs before the application is
     * created.
     */
    private static MyApp instance;
    /**
     * Holds activities in creation order; one is in it from onActivityCreated until
     * onActivityDestroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the callbacks are registered, so getInstance works by the time any
        // activity starts.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** Finishes every activity still alive. */
    public void finishAll() {
        // Loops over a copy, so removals done by onActivityDestroyed while activities finish
        // cannot change the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
