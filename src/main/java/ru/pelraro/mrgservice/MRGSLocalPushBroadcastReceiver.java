package ru.pelraro.mrgservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by MRGSLocalPushService and hands it back to showNotification.
 */
public class MRGSLocalPushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm may have started this process: the SDK is started before it is used.
        if (MRGService.getAppContext() == null)
            MRGService.service(context);

        MRGSLocalPushService.instance().showNotification(context, intent);
    }
}
