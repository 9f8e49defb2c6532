/*
 * Runs the local push flow end to end under Robolectric as a printed walkthrough. It starts the
 * SDK, sets an Ex delegate that prints its calls, and schedules two pushes one and two minutes
 * ahead. It then sends the first alarm's PendingIntent and drains the main looper so the
 * notification is posted, and finally sends the notification's content intent and builds the
 * activity that intent started. Nothing is asserted; all output goes to standard out.
 */
package ru.pelraro.mrgservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: a game schedules two local pushes, then Android fires the first alarm
 * and the player taps the notification. Run with: mvn -q test -Dtest=LocalPushExample
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPushExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The game: start the SDK, set a delegate, schedule two pushes a minute ahead.
        MRGService.service(app);
        MRGSLocalPushService.setDelegateEx(new MRGSPushNotificationHandler.MRGSPushNotificationExDelegate() {
            public void receivedNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
                System.out.println("delegate received: id=" + id + " title=" + title + " message=" + message + " payload=" + payload);
            }

            public void clickOnNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
                System.out.println("delegate click: id=" + id + " title=" + title + " message=" + message + " payload=" + payload);
            }
        });
        // The push "date" is in seconds since the epoch, so the millisecond clock is divided by
        // 1000; e.g. a clock of 5,000 ms gives 5 + 60 = 65.
        long inAMinute = System.currentTimeMillis() / 1000 + 60;
        MRGSLocalPushService.addLocalPush(MRGSPushNotification.create("{\"id\":1,\"title\":\"Energy\",\"message\":\"Your energy is full\","
                + "\"icon\":\"push_icon\",\"date\":" + inAMinute + ",\"developerPayload\":{\"screen\":\"shop\"}}"));
        MRGSLocalPushService.addLocalPush(MRGSPushNotification.create("{\"id\":2,\"title\":\"Chest\",\"message\":\"A chest is ready\","
                + "\"icon\":\"push_icon\",\"date\":" + (inAMinute + 60) + "}"));
        for (Object push : MRGSLocalPushService.getAllLocalPushes())
            System.out.println("scheduled: " + ((MRGSPushNotification) push).getJson());

        // Android: the first alarm fires and the notification is posted.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sending the first scheduled alarm's PendingIntent does what the alarm's firing would do;
        // the broadcast runs only once the main looper is idled.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification is looked up by the push's id, here 1.
        Notification posted = shadowOf(notifications).getNotification(1);
        System.out.println("posted: title=" + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " text=" + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Shows whether the fired push's entry was removed from the stored list.
        System.out.println("still scheduled: " + MRGSLocalPushService.getAllLocalPushes().size());

        // The player taps it.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The content intent only records an activity start, so the activity is built from that
        // recorded intent; its onCreate reports the click to the delegate.
        Robolectric.buildActivity(MRGSGCMActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }
}
