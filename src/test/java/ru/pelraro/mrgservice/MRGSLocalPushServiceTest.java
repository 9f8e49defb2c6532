/*
 * Tests the local push service under Robolectric through its public static calls, reading results
 * from the shadow AlarmManager, NotificationManager and application. Each test starts in a
 * simulated new process: reflection nulls the singletons' mInstance fields and service(app) runs
 * again, while files and SharedPreferences persist. This lets tests check what survives a restart.
 * Helpers build pushes one minute ahead, fire a push's alarm and tap a notification. Delegate
 * calls are recorded as strings in calls and compared in the order they happened.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRGSLocalPushServiceTest {

    /**
     * Seconds since the epoch, 60 s ahead so the push gets an alarm; a date of 1000, long past, is
     * stored but not scheduled, as one test checks.
     */
    private final long ahead = System.currentTimeMillis() / 1000 + 60;
    /**
     * Shared by every Recorder, so calls from the Ex, plain and group delegates interleave in one
     * list in the order they happened.
     */
    private final List<String> calls = new ArrayList<>();
    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    /** Records every delegate call as one line. */
    private class Recorder implements MRGSPushNotificationHandler.MRGSPushNotificationExDelegate,
            MRGSPushNotificationHandler.MRGSPushNotificationDelegate,
            MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate,
            MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        /**
         * The Ex form records every argument, so assertions can check the id, the payload map's
         * text and isLocal.
         */
        public void receivedNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
            calls.add(name + " received " + id + " " + title + " " + message + " " + payload + " " + isLocal);
        }

        public void clickOnNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
            calls.add(name + " click " + id + " " + title + " " + message + " " + payload + " " + isLocal);
        }

        /**
         * The plain forms record only the title, which tells them apart from Ex calls in the same
         * list.
         */
        public void receivedNotification(String title, String message, MRGSMap payload, boolean isLocal) {
            calls.add(name + " received " + title);
        }

        public void clickOnNotification(String title, String message, MRGSMap payload, boolean isLocal) {
            calls.add(name + " click " + title);
        }

        /**
         * Only the Ex group form records the groupId.
         */
        public void clickOnNotificationGroup(int groupId, List<MRGSMap> payloads, boolean isLocal) {
            calls.add(name + " group " + groupId + " " + payloads);
        }

        public void clickOnNotificationGroup(List<MRGSMap> payloads, boolean isLocal) {
            calls.add(name + " group " + payloads);
        }
    }

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every test begins with a started SDK, as a game would.
        newProcess();
    }

    /** A new process: fresh singletons over the same files and preferences, then the game's start. */
    private void newProcess() throws Exception {
        freshSingletons();
        MRGService.service(app);
    }

    private void freshSingletons() throws Exception {
        // Only these three classes keep process state between calls; MRGSPushNotificationGrouping
        // and MRGS reread SharedPreferences on every call, so they need no reset.
        clear(MRGService.class, MRGSPushNotifications.class, MRGSLocalPushService.class);
    }

    private void clear(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            Field field = type.getDeclaredField("mInstance");
            field.setAccessible(true);
            // For a static field the object argument is ignored, so null is passed as both target
            // and value.
            field.set(null, null);
        }
    }

    private MRGSPushNotification push(int id, String more) {
        // Builds push id with title "T<id>" and message "M<id>". more is spliced in before the
        // closing brace and must start with a comma, e.g. push(3, ",\"groupId\":5") ends with
        // "date":ahead,"groupId":5}.
        return MRGSPushNotification.create("{\"id\":" + id + ",\"title\":\"T" + id + "\",\"message\":\"M" + id
                + "\",\"icon\":\"push_icon\",\"date\":" + ahead + more + "}");
    }

    private Notification add(int id, String more) throws Exception {
        MRGSLocalPushService.addLocalPush(push(id, more));
        // Schedules the push and fires it at once, returning what was posted under its id, or null
        // when nothing was posted.
        return fire(id);
    }

    /** Fires the alarm of that push; returns what is posted under its id. */
    private Notification fire(int id) throws Exception {
        // Alarms are matched by the MRGSNotificationId extra of their saved intent, and every
        // alarm carrying that id is sent; the default -1 never matches the positive ids used here.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("MRGSNotificationId", -1) == id)
                alarm.operation.send();
        // send only queues the broadcast on the main looper; idling runs the receiver before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(id);
    }

    private void tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The content intent starts MRGSGCMActivity, but Robolectric only records the start, so
        // the activity is built from the recorded intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        // It finishes in onCreate, so Android neither starts nor resumes it.
        Robolectric.buildActivity(MRGSGCMActivity.class, started).create().destroy();
    }

    private String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into "null" instead of throwing, so a failed
        // assertEquals still reports a readable mismatch.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void startKeepsTheAppAndFollowsItsActivities() {
        assertEquals(app, MRGService.getAppContext());
        assertTrue(MRGSPushNotifications.getInstance().isInitialized());

        // setup takes the activity through onStart, which makes _isAppActive true; stopping it
        // brings the started count back to 0 and the flag to false.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(MRGService.instance()._isAppActive);
        activity.pause().stop();
        assertFalse(MRGService.instance()._isAppActive);
    }

    @Test
    public void addLocalPushStoresItAndSetsTheAlarmAtTheDateInSeconds() {
        MRGSLocalPushService.addLocalPush(push(1, ""));
        // This push's date of 1000 seconds is long past, so it is stored but gets no alarm, which
        // is why only one alarm is expected.
        MRGSLocalPushService.addLocalPush(app, MRGSPushNotification.create("{\"id\":2,\"icon\":\"push_icon\",\"date\":1000}"));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The alarm time is the date in seconds times 1000, e.g. ahead seconds gives ahead * 1000
        // ms.
        assertEquals(ahead * 1000, scheduled.get(0).triggerAtTime);
        Intent intent = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals("T1", intent.getStringExtra("MRGSNotificationTitle"));
        assertEquals("M1", intent.getStringExtra("MRGSNotificationMessage"));
        assertEquals(1, intent.getIntExtra("MRGSNotificationId", 0));
        assertEquals(2, MRGSLocalPushService.getAllLocalPushes().size());
        // Stored pushes are written to localPush.buf in the app's files folder, which is what lets
        // a new process replay them.
        assertTrue(new File(app.getFilesDir(), "localPush.buf").exists());
    }

    @Test
    public void addLocalPushDoesNothingWhileDisabledOrBeforeThePushModuleStarts() throws Exception {
        MRGSLocalPushService.disableNotifications();
        MRGSLocalPushService.addLocalPush(push(1, ""));
        MRGSLocalPushService.enableNotifications();

        clear(MRGSPushNotifications.class);
        // With its singleton cleared, a new push module instance reports not initialized, so this
        // push is refused just as the push made while notifications were disabled was.
        MRGSLocalPushService.addLocalPush(push(2, ""));

        assertEquals(0, MRGSLocalPushService.getAllLocalPushes().size());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void removeLocalPushTakesEveryEntryWithTheIdAndItsAlarm() throws Exception {
        // Two entries share id 1; removal must take both and their alarm, leaving only push 2's
        // alarm.
        MRGSLocalPushService.addLocalPush(push(1, ""));
        MRGSLocalPushService.addLocalPush(push(1, ""));
        MRGSLocalPushService.addLocalPush(push(2, ""));

        MRGSLocalPushService.removeLocalPush(1);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // A new process reloads the list from localPush.buf, so the count checks what was saved,
        // not only the in-memory list.
        newProcess();
        assertEquals(1, MRGSLocalPushService.getAllLocalPushes().size());
        assertEquals(2, MRGSLocalPushService.getLocalPush(2).getId());

        MRGSLocalPushService.removeLocalPush(app, 2);
        assertEquals(0, MRGSLocalPushService.getAllLocalPushes().size());
    }

    @Test
    public void getLocalPushReturnsTheLatestEntryWithTheId() {
        MRGSLocalPushService.addLocalPush(push(1, ""));
        MRGSLocalPushService.addLocalPush(push(1, ",\"badgeNumber\":7"));

        // Both entries with id 1 are kept; getLocalPush returns the later one, with badgeNumber 7,
        // and null for an id never added.
        assertEquals(7, MRGSLocalPushService.getLocalPush(1).getBadgeNumber());
        assertNull(MRGSLocalPushService.getLocalPush(9));
        assertEquals(2, MRGSLocalPushService.getAllLocalPushes().size());
    }

    @Test
    public void aNewProcessReplaysTheSavedPushesEvenWhenDisabled() throws Exception {
        MRGSLocalPushService.addLocalPush(push(1, ""));
        MRGSLocalPushService.addLocalPush(MRGSPushNotification.create("{\"id\":2,\"icon\":\"push_icon\",\"date\":1000}"));
        // Push 1's alarm is cancelled and notifications are disabled before the restart. The
        // single alarm afterwards shows that the replay sets push 1's alarm again despite the
        // disabled flag, and that push 2's past date still gets none.
        alarms.cancel(shadowOf(alarms).getScheduledAlarms().get(0).operation);
        MRGSLocalPushService.disableNotifications();

        newProcess();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(2, MRGSLocalPushService.getAllLocalPushes().size());
        assertFalse(MRGSLocalPushService.isNotificationsEnabled());
    }

    @Test
    public void enableAndDisableArePersisted() throws Exception {
        MRGSLocalPushService.disableNotifications();
        // The flag must survive the singleton reset, so it is kept outside the service instance.
        newProcess();
        assertFalse(MRGSLocalPushService.isNotificationsEnabled());

        MRGSLocalPushService.enableNotifications();
        newProcess();
        assertTrue(MRGSLocalPushService.isNotificationsEnabled());
    }

    @Test
    public void anAlarmPostsTheNotificationTellsTheDelegateAndRemovesTheEntry() throws Exception {
        MRGSLocalPushService.setDelegateEx(new Recorder("ex"));
        Notification posted = add(1, ",\"largeIcon\":\"push_large_icon\",\"badgeNumber\":3,\"sound\":\"ding\","
                + "\"developerPayload\":{\"level\":4}");

        // The recorded line holds name, kind, id, title, message, payload and isLocal; a local
        // push reports isLocal true.
        assertEquals("[ex received 1 T1 M1 {level=4} true]", calls.toString());
        assertEquals("T1", text(posted, Notification.EXTRA_TITLE));
        assertEquals("M1", text(posted, Notification.EXTRA_TEXT));
        assertEquals(R.drawable.push_icon, posted.getSmallIcon().getResId());
        assertNotNull(posted.getLargeIcon());
        assertEquals(3, posted.number);
        assertEquals(MRGSLocalPushService.DEFAULT_CHANNEL_ID, posted.getChannelId());
        assertEquals("android.resource://" + app.getPackageName() + "/raw/ding",
                notifications.getNotificationChannel(posted.getChannelId()).getSound().toString());
        // A posted push's entry is removed, so a restart would not replay it.
        assertEquals(0, MRGSLocalPushService.getAllLocalPushes().size());
    }

    @Test
    public void anAlarmOrATapInAProcessThatItStartedStartsTheSdk() throws Exception {
        MRGSLocalPushService.addLocalPush(push(1, ""));
        // Resetting the singletons without calling service models a process that the alarm itself
        // started; the receiver has to start the SDK before posting.
        freshSingletons();
        Notification posted = fire(1);
        assertEquals("T1", text(posted, Notification.EXTRA_TITLE));
        assertEquals(0, MRGSLocalPushService.getAllLocalPushes().size());

        // The same case for a tap: MRGSGCMActivity.onCreate calls service when no app context is
        // set.
        freshSingletons();
        tap(posted);
        assertEquals(app, MRGService.getAppContext());
    }

    @Test
    public void anAlarmShowsNothingWhileDisabledAndOnlyTellsTheDelegateInTheForeground() throws Exception {
        MRGSLocalPushService.setDelegateEx(new Recorder("ex"));
        MRGSLocalPushService.addLocalPush(push(1, ""));
        // Disabled after scheduling: the alarm still fires, but nothing is shown or reported and
        // the entry stays stored.
        MRGSLocalPushService.disableNotifications();
        fire(1);
        assertEquals(0, calls.size());
        assertEquals(1, MRGSLocalPushService.getAllLocalPushes().size());

        MRGSLocalPushService.enableNotifications();
        // With a started activity the app counts as active, so the delegate hears of the push and
        // the entry is removed, but no notification is posted.
        Robolectric.buildActivity(Activity.class).setup();
        fire(1);
        assertEquals(1, calls.size());
        assertEquals(0, MRGSLocalPushService.getAllLocalPushes().size());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void pushesOfOneGroupBecomeOneInboxNotification() throws Exception {
        String group = ",\"groupId\":5,\"groupTitle\":\"Group\",\"groupMessage\":\"News\"";
        // The first push of group 5 is shown as itself; the second replaces it under push 1's id
        // with an inbox-style notification titled with groupTitle, its lines in arrival order.
        assertEquals("T1", text(add(1, group), Notification.EXTRA_TITLE));
        add(2, group);

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification grouped = shadowOf(notifications).getNotification(1);
        assertEquals("Group", text(grouped, Notification.EXTRA_TITLE));
        assertArrayEquals(new CharSequence[]{"M1", "M2"}, grouped.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));

        // Seven messages in all: six lines are shown and the summary counts the rest, 7 - 6 = 1,
        // as "+1 more".
        for (int id = 3; id <= 7; id++)
            add(id, group);
        grouped = shadowOf(notifications).getNotification(1);
        assertEquals(6, grouped.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        assertEquals("+1 more", text(grouped, Notification.EXTRA_SUMMARY_TEXT));

        // Group id 0 means no group, so pushes 8 and 9 each get their own notification beside the
        // group's: 1 + 2 = 3.
        add(8, ",\"groupId\":0");
        add(9, ",\"groupId\":0");
        assertEquals(3, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aCustomLayoutShowsImageTextsAndTheGroupCounter() throws Exception {
        // JSON keys must be strings, so view ids are written quoted; values are resource ids,
        // except in customTextStrings, whose values are literal texts.
        String custom = ",\"customViewId\":" + R.layout.push_custom + ",\"customGroupCounterId\":" + R.id.push_counter
                + ",\"groupId\":5,\"customImage\":{\"" + R.id.push_image + "\":" + R.drawable.push_large_icon + "}"
                + ",\"customText\":{\"" + R.id.push_title + "\":" + R.string.push_reward + "}"
                + ",\"customTextStrings\":{\"" + R.id.push_text + "\":\"literal\"}";

        // RemoteViews.apply inflates the custom view so its children can be inspected.
        View view = add(1, custom).contentView.apply(app, new FrameLayout(app));
        assertEquals("Your reward is waiting", ((TextView) view.findViewById(R.id.push_title)).getText().toString());
        assertEquals("literal", ((TextView) view.findViewById(R.id.push_text)).getText().toString());
        assertEquals(R.drawable.push_large_icon,
                shadowOf(((ImageView) view.findViewById(R.id.push_image)).getDrawable()).getCreatedFromResId());
        // The counter stays hidden while the group holds one message; after the second push it
        // shows the count, 2.
        assertEquals(View.GONE, view.findViewById(R.id.push_counter).getVisibility());

        add(2, custom);
        view = shadowOf(notifications).getNotification(1).contentView.apply(app, new FrameLayout(app));
        TextView counter = view.findViewById(R.id.push_counter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("2", counter.getText().toString());
    }

    @Test
    public void aTapTellsTheDelegateOrTheGroupDelegateAndForgetsTheGroup() throws Exception {
        MRGSLocalPushService.setDelegateEx(new Recorder("ex"));
        MRGSLocalPushService.setGroupDelegateEx(new Recorder("ex"));
        // A launcher activity is registered so that getLaunchIntentForPackage returns an intent
        // and the test can see the tap open the game.
        ComponentName game = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        tap(add(1, ",\"developerPayload\":{\"level\":4}"));
        // Index 0 holds the receipt of push 1, so the click is the second call.
        assertEquals("ex click 1 T1 M1 {level=4} true", calls.get(1));
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());

        add(2, ",\"groupId\":5,\"developerPayload\":{\"a\":1}");
        add(3, ",\"groupId\":5,\"developerPayload\":{\"b\":2}");
        // Push 2 is the group's first notification, so the grouped notification is posted under id
        // 2; the receipts of pushes 2 and 3 sit at indices 2 and 3, which puts the group tap at
        // index 4.
        tap(shadowOf(notifications).getNotification(2));
        assertEquals("ex group 5 [{a=1}, {b=2}]", calls.get(4));

        // The tap removed group 5, so the group's next push is shown alone with its own title.
        assertEquals("T4", text(add(4, ",\"groupId\":5"), Notification.EXTRA_TITLE));
    }

    @Test
    public void aDismissForgetsTheGroup() throws Exception {
        String group = ",\"groupId\":5,\"groupTitle\":\"Group\"";
        add(1, group);
        add(2, group);
        // Sending deleteIntent runs MRGSNotificationDeleteReceiver, which removes the stored
        // group, so push 3 is again shown as itself.
        shadowOf(notifications).getNotification(1).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("T3", text(add(3, group), Notification.EXTRA_TITLE));
    }

    @Test
    public void delegatesForwardToTheOneSetLast() throws Exception {
        MRGSLocalPushService.setDelegateEx(new Recorder("ex"));
        MRGSLocalPushService.setGroupDelegateEx(new Recorder("ex"));
        add(1, "");

        // The plain setters replace the Ex delegates; pushes without developerPayload still reach
        // delegates with an empty map, shown as {}.
        MRGSLocalPushService.setDelegate(new Recorder("plain"));
        MRGSLocalPushService.setGroupDelegate(new Recorder("plain"));
        add(2, ",\"groupId\":5");
        add(3, ",\"groupId\":5");
        tap(shadowOf(notifications).getNotification(2));
        assertEquals("[ex received 1 T1 M1 {} true, plain received T2, plain received T3, plain group [{}, {}]]",
                calls.toString());
    }

    @Test
    public void channelsAndGroupsAreCreatedListedAndDeleted() throws Exception {
        // The group is created before the channel that names it.
        MRGSPushNotification.MRGSPushNotificationChannelsGroup group = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();
        group.Id = "events";
        group.Name = "Events";
        MRGSLocalPushService.createNotificationChannelsGroup(app, group);
        MRGSPushNotification.MRGSPushNotificationChannel channel = new MRGSPushNotification.MRGSPushNotificationChannel();
        channel.Id = "raids";
        channel.Name = "Raids";
        channel.Group = "events";
        channel.ShouldVibrate = true;
        MRGSLocalPushService.createNotificationChannel(app, channel);

        assertEquals("Events", MRGSLocalPushService.getNotificationChannelsGroups(app).get(0).Name);
        MRGSPushNotification.MRGSPushNotificationChannel listed = MRGSLocalPushService.getNotificationChannels(app).get(0);
        // The listed channel carries the Name, Group and ShouldVibrate it was created with.
        assertEquals("Raids events true", listed.Name + " " + listed.Group + " " + listed.ShouldVibrate);
        assertTrue(MRGSLocalPushService.isNotificationChannelExists(app, "raids"));
        assertTrue(MRGSLocalPushService.isNotificationGroupExists(app, "events"));

        MRGSLocalPushService.deleteNotificationChannel(app, "raids");
        MRGSLocalPushService.deleteNotificationChannelGroup(app, "events");
        assertFalse(MRGSLocalPushService.isNotificationChannelExists(app, "raids"));
        assertFalse(MRGSLocalPushService.isNotificationGroupExists(app, "events"));
    }

    @Test
    public void aPushNamingANewChannelCreatesItAndAnExistingOneIsReused() throws Exception {
        // A push naming an unknown channel creates that channel and its group from channelName,
        // channelGroupId and channelGroupName.
        Notification posted = add(1, ",\"channelId\":\"gifts\",\"channelName\":\"Gifts\",\"channelGroupId\":\"shop\",\"channelGroupName\":\"Shop\"");
        assertEquals("gifts", posted.getChannelId());
        assertEquals("shop", notifications.getNotificationChannel("gifts").getGroup());
        assertTrue(MRGSLocalPushService.isNotificationGroupExists(app, "shop"));

        // A later push with the same channelId but another name reuses the channel, whose name
        // stays "Gifts".
        add(2, ",\"channelId\":\"gifts\",\"channelName\":\"Other\"");
        assertEquals(1, MRGSLocalPushService.getNotificationChannels(app).size());
        assertEquals("Gifts", notifications.getNotificationChannel("gifts").getName().toString());
    }

    @Test
    public void areNotificationsEnabledReadsTheSystemSetting() {
        // The result follows the NotificationManager's system setting, not the SDK's own enabled
        // flag.
        shadowOf(notifications).setNotificationsEnabled(false);
        assertFalse(MRGSLocalPushService.areNotificationsEnabled(app));
        shadowOf(notifications).setNotificationsEnabled(true);
        assertTrue(MRGSLocalPushService.areNotificationsEnabled(app));
    }
}
