package ru.pelraro.mrgservice;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under LOG_TAG.
 */
public class MRGSLog {

    public static final String LOG_TAG = "MRGService";

    public static void v(String message) {
        Log.v(LOG_TAG, message);
    }

    public static void vp(String message) {
        v(message);
    }

    /**
     * Logs the name of the method that called it.
     */
    public static void function() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        v(caller.getClassName() + "." + caller.getMethodName());
    }

    public static void error(Throwable e) {
        Log.e(LOG_TAG, e.getMessage(), e);
    }
}
