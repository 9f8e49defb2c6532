package ru.pelraro.mrgservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A dismissed notification ends its group: the group's next message starts a new one.
 */
public class MRGSNotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MRGSPushNotificationGrouping.instance(context).removeGroup(intent.getIntExtra("group_id", 0));
    }
}
