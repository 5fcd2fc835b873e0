package com.belmerix.bionimeutils;

import android.annotation.SuppressLint;
import android.app.Application;

public class ContextUtils {

    /**
     * The Application lives as long as the process, so a static reference to it cannot outlive its
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application mApplication;

    /**
     * Stores the application instance; call from {@link Application#onCreate()}.
     *
     * @param application the application instance
     */
    public static void init(Application application) {

        mApplication = application;
    }

    /**
     * @return the stored application instance
     */
    public static Application getApp() {
        // Throws until init() has stored a non-null application.
        if (mApplication != null)
            return mApplication;
        throw new NullPointerException("mApplication is Null");

    }
}
