/*
 * Keeps the running Application in a static field set during onCreate, so getInstance returns null
 * until the framework has run onCreate.
 */
package com.ralrito.common;

import android.app.Application;

public class LXBaseApplication extends Application {
    private static LXBaseApplication instance;

    public static LXBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
