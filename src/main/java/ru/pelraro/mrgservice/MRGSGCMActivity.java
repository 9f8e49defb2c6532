/*
 * Handles a tap on a posted notification. It reads the push's fields from the intent extras, then
 * reports the tap to the group delegate when the stored group holds two or more messages, and
 * otherwise to the single delegate. It then forgets the group, opens the app's launcher activity
 * and finishes.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a notification: tells the delegate, forgets the group and opens the game.
 */
public class MRGSGCMActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tap can start a new process, so the SDK is started before MRGSLocalPushService is
        // used.
        if (MRGService.getAppContext() == null)
            MRGService.service(this);

        Intent intent = getIntent();
        int id = intent.getIntExtra("MRGSNotificationId", 0);
        String title = intent.getStringExtra("MRGSNotificationTitle");
        String message = intent.getStringExtra("MRGSNotificationMessage");
        boolean isLocal = intent.getBooleanExtra("MRGSNotificationIsLocal", false);
        String payloadString = intent.getStringExtra("MRGSNotificationDeveloperPayload");
        MRGSMap payload = (payloadString != null) ? MRGSJson.mapWithString(payloadString) : new MRGSMap();
        int groupId = intent.getIntExtra("MRGSNotificationGroupId", 0);

        MRGSPushNotificationGrouping grouping = MRGSPushNotificationGrouping.instance(this);
        // Group 0 is never stored, so a tap on an ungrouped push always takes the single-delegate
        // path.
        if (grouping.isGroupVisible(groupId)) {
            MRGSLocalPushService.instance().getGroupDelegate()
                    .clickOnNotificationGroup(groupId, grouping.getGroupPayloads(groupId), isLocal);
        } else {
            MRGSLocalPushService.instance().getDelegate().clickOnNotification(id, title, message, payload, isLocal);
        }
        // The group is removed only after the delegate call, because that call still reads the
        // group's payloads.
        grouping.removeGroup(groupId);

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null)
            startActivity(launchIntent);

        finish();
    }
}
