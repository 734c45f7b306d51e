package com.ixrinix;

import android.app.Activity;
import android.util.Log;

/**
 * Uncaught-exception handler for a screen: logs the crash and closes that screen.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public ExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ExceptionHandler", "Uncaught exception in " + activity.getClass().getSimpleName(), throwable);
        activity.finish();
    }
}
