package com.prinorex;

import android.app.Application;

/**
 * The application named in the manifest. getInstance returns the running one, for code that has
 * no Context of its own.
 */
public class PrinorexApplication extends Application {

    private static PrinorexApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static PrinorexApplication getInstance() {
        return instance;
    }
}
