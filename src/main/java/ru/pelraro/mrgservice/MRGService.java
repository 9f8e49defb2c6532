package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The SDK's entry point. The game calls service(context) once at launch; it keeps the
 * application context, follows whether an activity of the app is started and starts the push
 * module, which replays the saved local pushes.
 */
public class MRGService implements Application.ActivityLifecycleCallbacks {

    private static MRGService mInstance;

    private Context mAppContext;
    private int mStartedActivities = 0;

    /**
     * True while an activity of the app is started: local pushes are then not shown.
     */
    public boolean _isAppActive = false;

    public static synchronized MRGService instance() {
        if (mInstance == null)
            mInstance = new MRGService();
        return mInstance;
    }

    public static Context getAppContext() {
        return instance().mAppContext;
    }

    public static synchronized void service(Context context) {
        MRGService service = instance();
        Context appContext = context.getApplicationContext();
        if (appContext == service.mAppContext)
            return;

        MRGSLog.v("MRGService start");
        service.mAppContext = appContext;
        ((Application) appContext).registerActivityLifecycleCallbacks(service);
        MRGSPushNotifications.getInstance().initialize();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
        _isAppActive = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
        _isAppActive = mStartedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
