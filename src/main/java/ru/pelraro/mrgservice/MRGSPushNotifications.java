package ru.pelraro.mrgservice;

/**
 * The push module. MRGService starts it; local pushes are accepted only after that.
 */
public class MRGSPushNotifications {

    private static MRGSPushNotifications mInstance;

    private boolean mInitialized = false;

    public static synchronized MRGSPushNotifications getInstance() {
        if (mInstance == null)
            mInstance = new MRGSPushNotifications();
        return mInstance;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Marks the module initialized first, since the local push service replays the saved
     * pushes through addLocalPush as it is created.
     */
    void initialize() {
        mInitialized = true;
        MRGSLocalPushService.instance();
    }
}
