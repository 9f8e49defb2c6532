/*
 * Schedules local notifications as AlarmManager broadcasts, keeps each one's JSON in a list saved
 * to a file, and turns a fired broadcast into a shown notification, optionally grouped and placed
 * on an Android O notification channel. A lazily created singleton loads the saved list and the
 * saved enabled flag; the enable, delegate and add, remove and get methods forward to it. Adding
 * packs every display field into extras of an intent for MRGSLocalPushBroadcastReceiver.
 * showNotification reads those extras back, tells the delegate, posts only while the app is
 * inactive, then drops the entry from the list.
 */
package ru.pelraro.mrgservice;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

public class MRGSLocalPushService {

    /**
     * Key under which saveState stores the enabled flag in user defaults and from which
     * restoreState reads it back.
     */
    private static final String STATE_KEY = "MRGSLocalPushService.STATE";

    /**
     * Fallbacks that getNotificationBuilder uses on Android O and later when the scheduled intent
     * has no channel or channel-group extras; getChannelId creates the channel and group the first
     * time they are used.
     */
    static final String DEFAULT_CHANNEL_ID = "MRGS_DEFAULT_CHANNEL";
    static final String DEFAULT_CHANNEL_NAME = "Default";
    static final String DEFAULT_GROUP_ID = "MRGS_DEFAULT_CHANNEL_GROUP";
    static final String DEFAULT_GROUP_NAME = "Default";

    /**
     * Offset added to a notification id to form the request code of the activity PendingIntent in
     * showNotification, e.g. id 7 gives request code 1007.
     */
    private static final int REQUEST_CODE_BASE = 1000;

    private static MRGSLocalPushService mInstance ;

    /**
     * The instance is assigned before loadLocalPush runs, so the addLocalPush calls made while
     * loading reach this same object through the re-entrant lock instead of creating another.
     * restoreState runs last, so during loading enabled still holds its initial true and a saved
     * disabled flag does not stop stored entries from being re-added.
     */
    static synchronized MRGSLocalPushService instance() {
        if (mInstance == null) {
            MRGSLog.v("MRGSLocalPushService create new instance");
            mInstance = new MRGSLocalPushService();
            mInstance.loadLocalPush(MRGService.getAppContext());
            mInstance.restoreState();
        }
        return mInstance;
    }

    /**
     * JSON strings of the added notifications in insertion order; it is the in-memory copy of the
     * file at mSavePath and is saved after each add and each removal.
     */
    private final MRGSList notificationsList = new MRGSList();
    /**
     * Set lazily by initPath to the writable app directory plus localPush.buf; each method that
     * saves or loads calls initPath first.
     */
    private String mSavePath = null;

    private void initPath(Context context) {
        if (mSavePath == null)
            mSavePath = MRGSFileManager.getWritableAppPath(context) + "localPush.buf";
    }

    /**
     * Gates both scheduling in _addLocalPush and showing in showNotification; persisted through
     * saveState so it survives restarts.
     */
    private boolean enabled = true;

    private void saveState() {
        MRGS.setUserDefaults(STATE_KEY, enabled);
    }

    private void restoreState() {
        enabled = MRGS.getUserDefaults(STATE_KEY, true);
    }

    /**
     * Both the plain and the Ex delegate setters pass their delegate to this same wrapper; the
     * group wrapper below is shared the same way.
     */
    private MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter mSingleDelegate =
            new MRGSPushNotificationHandler.MRGSPushNotificationDelegateWrappter("Local");
    private MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper mGroupDelegate =
            new MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegateWrapper("Local");

    /**
     * Rebuilds the in-memory list from the file: each stored JSON string is parsed and passed back
     * through addLocalPush, which re-arms its alarm if the time is still in the future and appends
     * and saves it again. The list is cleared first so re-added entries are not doubled, and a
     * missing file (null list) leaves it empty. If push notifications are not initialized,
     * addLocalPush returns early and those entries stay out of the in-memory list.
     */
    private void loadLocalPush(Context context) {
        MRGSLog.v("MRGSLocalPushService loadLocalPush");
        initPath(context);

        MRGSList raw_list = MRGSList.open(mSavePath);

        notificationsList.clear();

        if (raw_list != null) {
            for (Object obj : raw_list) {
                if (obj == null)
                    continue;

                addLocalPush(MRGSPushNotification.create(obj.toString()));
            }
        }

        MRGSLog.v("MRGSLocalPushService loadLocalPush = " + notificationsList);
    }

    /**
     * Package-level accessor that lets other classes of this package forward received
     * notifications to the single delegate wrapper.
     */
    MRGSPushNotificationHandler.MRGSPushNotificationExDelegate getDelegate() {
        return mSingleDelegate;
    }

    /**
     * Only the flag changes; alarms already set are not cancelled, and when one fires while
     * disabled, showNotification returns before removing its entry, so that entry stays in the
     * saved list.
     */
    public static void enableNotifications() {
        instance().enabled = true;
        instance().saveState();
    }

    public static void disableNotifications() {
        instance().enabled = false;
        instance().saveState();
    }

    public static boolean isNotificationsEnabled() {
        return instance().enabled;
    }

    public static void setDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        instance().mSingleDelegate.setDelegate(delegate);
    }

    public static void setGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate) {
        instance().mGroupDelegate.setDelegate(delegate);
    }

    public static void setDelegateEx(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
        instance().mSingleDelegate.setDelegate(delegate);
    }

    public static void setGroupDelegateEx(MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate delegate) {
        instance().mGroupDelegate.setDelegate(delegate);
    }

    MRGSPushNotificationHandler.MRGSPushNotificationExGroupDelegate getGroupDelegate() {
        return mGroupDelegate;
    }

    /**
     * Asks the system whether the user allows notifications for the app, independent of the
     * enabled flag this class keeps.
     */
    public static boolean areNotificationsEnabled(Context ctx) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(ctx);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    @Deprecated
    public static void addLocalPush(Context ctx, MRGSPushNotification notification) {
        // The passed context is not used; _addLocalPush takes the application context from
        // MRGService.
        instance()._addLocalPush(notification);
    }

    public static void addLocalPush(MRGSPushNotification notification) {
        instance()._addLocalPush(notification);
    }

    /**
     * Nothing happens unless push notifications are initialized and local notifications are
     * enabled. A notification whose time is not in the future gets no alarm but is still appended
     * and saved. Adding the same id twice replaces the alarm, because the PendingIntent uses the
     * id as request code with FLAG_UPDATE_CURRENT, while the list keeps both entries.
     */
    private void _addLocalPush(MRGSPushNotification notification) {

        if (!MRGSPushNotifications.getInstance().isInitialized()) {
            MRGSLog.v("MRGSLocalPushService is disabled. So addLocalPush does nothing.");
            return;
        }

        if (!isNotificationsEnabled()) {
            MRGSLog.v("MRGSLocalPushService local notifications are disabled.");
            return;
        }

        MRGSLog.v("MRGSLocalPushService addLocalPush");

        Context appContext = MRGService.getAppContext();

        int id = notification.getId();
        String message = notification.getMessage();
        String title = notification.getTitle();

        initPath(appContext);

        String packageName = appContext.getPackageName();
        // Starts as the package name so that it stays the fallback if the label can't be read; it
        // is used only as the title when the notification has none.
        String appName = appContext.getPackageName();

        try {
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                appName = packageManager.getApplicationLabel(appInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
        }

        // Looks the icon name up among drawables first and then among mipmaps; 0 means it was
        // found in neither and is passed on as is.
        int iconId = appContext.getResources().getIdentifier(notification.getIcon(), "drawable", packageName);
        if (iconId == 0)
            iconId = appContext.getResources().getIdentifier(notification.getIcon(), "mipmap", packageName);

        String notificationTitle = (title != null) ? title : appName;
        // The date's getTime value is treated as seconds and scaled to epoch milliseconds for the
        // alarm, e.g. 1700000000 becomes 1700000000000.
        long millis = notification.getDate().getTime() * 1000L;
        int badgeNumber = notification.getBadgeNumber();
        final String sound = notification.getSound();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Every display field is copied into extras because showNotification and
        // getNotificationBuilder rebuild the notification only from this intent, not from the
        // stored list.
        Intent intent = new Intent(appContext, MRGSLocalPushBroadcastReceiver.class);
        intent.putExtra("MRGSNotificationTitle",        notificationTitle);
        intent.putExtra("MRGSNotificationMessage",      message);
        intent.putExtra("MRGSNotificationId",           id);
        intent.putExtra("MRGSNotificationIcon",         iconId);
        intent.putExtra("MRGSNotificationSound",        sound);
        intent.putExtra("MRGSNotificationBadgeNumber",  badgeNumber);
        intent.putExtra("MRGSNotificationGroupId",      notification.getGroupId());
        intent.putExtra("MRGSNotificationGroupMessage", notification.getGroupMessage());
        intent.putExtra("MRGSNotificationGroupTitle",   notification.getGroupTitle());

        // A value of 0 in these two extras means no custom layout and no counter view to
        // getNotificationBuilder.
        intent.putExtra("MRGSNotificationCustomViewId", notification.getCustomViewId());
        intent.putExtra("MRGSNotificationCustomGroupCounterId", notification.getCustomGroupCounterId());

        // The custom maps are JSON-encoded and attached only when non-empty;
        // getNotificationBuilder treats a missing extra the same as an empty map.
        MRGSMap customImage = notification.getCustomImage();
        MRGSMap customText = notification.getCustomText();
        MRGSMap customTextStrings = notification.getCutomTextStrings();
        MRGSMap developerPayload = notification.getDeveloperPayload();

        if ((developerPayload != null) && (developerPayload.size() > 0)) {
            intent.putExtra("MRGSNotificationDeveloperPayload", developerPayload.asJsonString());
        }

        if (customImage.size() > 0) {
            intent.putExtra("MRGSNotificationCustomImage", customImage.asJsonString());
        }
        if (customText.size() > 0) {
            intent.putExtra("MRGSNotificationCustomText", customText.asJsonString());
        }
        if (customTextStrings.size() > 0) {
            intent.putExtra("MRGSNotificationCustomTextStrings", customTextStrings.asJsonString());
        }

        // The large icon is resolved like the small one; no extra is set when no name is given,
        // and a name found in neither folder stores 0, which getNotificationBuilder skips.
        if (notification.getLargeIcon() != null) {
            int largeIconId = appContext.getResources().getIdentifier(notification.getLargeIcon(), "drawable", packageName);
            if (largeIconId == 0)
                largeIconId = appContext.getResources().getIdentifier(notification.getLargeIcon(), "mipmap", packageName);

            intent.putExtra("MRGSLargeNotificationIcon", largeIconId);
        }

        // Channel extras are attached only when set; on Android O and later getNotificationBuilder
        // fills any missing one from the DEFAULT_ constants.
        if (notification.getChannelId() != null) {
            intent.putExtra("MRGSLargeNotificationChannelId", notification.getChannelId());
        }
        if (notification.getChannelName() != null) {
            intent.putExtra("MRGSLargeNotificationChannelName", notification.getChannelName());
        }
        if (notification.getChannelGroupId() != null) {
            intent.putExtra("MRGSLargeNotificationChannelGroupId", notification.getChannelGroupId());
        }
        if (notification.getChannelGroupName() != null) {
            intent.putExtra("MRGSLargeNotificationChannelGroupName", notification.getChannelGroupName());
        }

        // RTC_WAKEUP fires at wall-clock time and wakes the device. The notification id serves as
        // the PendingIntent request code, which is how _removeLocalPush finds this alarm again.
        if (millis > System.currentTimeMillis()){
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
        }

        // The stored entry is the notification's full JSON, so it can be re-added on the next load
        // and matched by id on removal.
        notificationsList.add(notification.getJson());
        notificationsList.save(mSavePath);
    }

    @Deprecated
    public static void removeLocalPush(Context ctx, int id) {
        instance()._removeLocalPush(id);
    }

    public static void removeLocalPush(int id) {
        instance()._removeLocalPush(id);
    }

    /**
     * Cancels the alarm and drops every stored entry with this id, saving after each removal; only
     * an id found in the list has its alarm cancelled. The PendingIntent is rebuilt without
     * extras, which still matches the one from _addLocalPush because PendingIntent matching
     * compares component and request code but not extras. An entry that parses to null or throws
     * is skipped, the throw is logged, and the index advances.
     */
    private void _removeLocalPush(int id) {
        Context appContext = MRGService.getAppContext();

        initPath(appContext);

        int i = 0;
        while (i < notificationsList.size()) {
            try {
                MRGSPushNotification notification = MRGSPushNotification.create(notificationsList.get(i).toString());
                if (notification != null) {
                    if (notification.getId() == id) {
                        AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(appContext, MRGSLocalPushBroadcastReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        manager.cancel(pendingIntent);

                        notificationsList.remove(i);
                        notificationsList.save(mSavePath);

                        MRGSLog.v("Local Notification Manager removed notification by id " + id);
                        // the next entry has moved into this index, so it is checked without advancing
                        continue;
                    }
                }
            } catch (Throwable e) {
                Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
            }
            i++;
        }
    }

    public static MRGSPushNotification getLocalPush(int pushNotificationId) {
        return instance()._getLocalPush(pushNotificationId);
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate ids the most recently added
     * entry wins; returns null when none matches.
     */
    private MRGSPushNotification _getLocalPush(int pushNotificationId) {
        MRGSPushNotification latest = null;
        for (int j = 0; j < notificationsList.size(); j++) {
            MRGSPushNotification note = MRGSPushNotification.create(notificationsList.get(j).toString());
            if (note.getId() == pushNotificationId)
                latest = note;
        }
        return latest;
    }

    public static MRGSList getAllLocalPushes() {
        return instance()._getAllLocalPushes();
    }

    /**
     * Returns parsed notification objects rather than the stored strings, so changes to them do
     * not alter the saved list; null entries are skipped.
     */
    private MRGSList _getAllLocalPushes() {
        MRGSList result = new MRGSList();
        for (int i = 0; i < notificationsList.size(); i++) {
            Object object = notificationsList.get(i);
            if (object == null)
                continue;

            MRGSPushNotification note = MRGSPushNotification.create(object.toString());
            result.add(note);
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    void showNotification(Context context, Intent intent) {
        if (!isNotificationsEnabled()) {
            MRGSLog.v("MRGSLocalPushService local notifications are disabled");
            return;
        }

        int notificationId = 0;

        try {
            MRGSLog.v("MRGSLocalPush showNotification");

            // Missing extras read as 0 or null; group id 0 is passed to the grouping like any
            // other id.
            notificationId = intent.getIntExtra("MRGSNotificationId", 0);
            int groupId = intent.getIntExtra("MRGSNotificationGroupId", 0);
            String message = intent.getStringExtra("MRGSNotificationMessage");
            String title = intent.getStringExtra("MRGSNotificationTitle");
            intent.getIntExtra("MRGSNotificationCustomViewId", 0);

            String payloadString = intent.getStringExtra("MRGSNotificationDeveloperPayload");
            // A missing payload becomes an empty map before it reaches the delegate and the
            // grouping.
            MRGSMap payload = (payloadString != null) ? MRGSJson.mapWithString(payloadString) : new MRGSMap();

            if (mSingleDelegate != null) {
                mSingleDelegate.receivedNotification(notificationId, title, message, payload, true);
            }

            if (!MRGService.instance()._isAppActive) {
                // The tap intent opens MRGSGCMActivity with the same fields plus a local flag;
                // CLEAR_TOP with SINGLE_TOP reuses a running instance at the top of the task
                // instead of stacking another.
                Intent activityIntent = new Intent(context, MRGSGCMActivity.class);
                activityIntent.putExtra("MRGSNotificationTitle", title);
                activityIntent.putExtra("MRGSNotificationMessage", message);
                activityIntent.putExtra("MRGSNotificationId", notificationId);
                activityIntent.putExtra("MRGSNotificationIsLocal", true);

                if (payloadString != null) {
                    activityIntent.putExtra("MRGSNotificationDeveloperPayload", payloadString);
                }

                activityIntent.putExtra("MRGSNotificationGroupId", groupId);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 1000 plus the id gives one activity PendingIntent per notification
                // id; FLAG_UPDATE_CURRENT refreshes its extras when it already exists.
                PendingIntent pending = PendingIntent.getActivity(context, REQUEST_CODE_BASE + notificationId,
                        activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // The message is recorded in its group before the visibility check, so the
                // messages getGroupNotification reads already include this one.
                MRGSPushNotificationGrouping.instance(context).add(groupId, notificationId, payload, message);

                NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // When the grouping reports the group as visible, a group notification is posted
                // under the id the grouping returns for that group; otherwise this notification is
                // posted under its own id. Both carry the group's delete intent.
                if (MRGSPushNotificationGrouping.instance(context).isGroupVisible(groupId)) {
                    Notification notification = getGroupNotification(context, intent, pending);
                    notification.deleteIntent = getDeleteIntent(context, groupId);
                    int notifyId = MRGSPushNotificationGrouping.instance(context).getNotificationId(groupId);
                    nm.notify(notifyId, notification);
                } else {
                    Notification notification = getNotificationBuilder(context, intent, pending).build();
                    notification.deleteIntent = getDeleteIntent(context, groupId);
                    nm.notify(notificationId, notification);
                }

                MRGSMetrics.addMetric(-6, 1, 0, notificationId);
            } else {
                MRGSLog.v("App is active. Local push will not be shown.");
            }
        }
        catch (Throwable e) {
            MRGSLog.error(e);
        }

        // Runs after the try even when building failed or the app was active, so a fired
        // notification is removed from the saved list in those cases too.
        removeLocalPush(notificationId);
    }

    /**
     * With a counter view id, the original intent is reused and given the group's message count,
     * so the custom layout shows that count. Otherwise a separate intent carrying only the group
     * title, group message, icons, sound and channel extras is built, which leaves out the custom
     * view and badge number, and the group's messages are listed in inbox style.
     */
    private static Notification getGroupNotification(Context context, Intent intent, PendingIntent pending) {
        Intent groupIntent = new Intent();

        groupIntent.putExtra("MRGSNotificationMessage", intent.getStringExtra("MRGSNotificationGroupMessage"));
        groupIntent.putExtra("MRGSNotificationIcon", intent.getIntExtra("MRGSNotificationIcon", 0));
        groupIntent.putExtra("MRGSLargeNotificationIcon", intent.getIntExtra("MRGSLargeNotificationIcon", 0));
        groupIntent.putExtra("MRGSNotificationTitle", intent.getStringExtra("MRGSNotificationGroupTitle"));
        groupIntent.putExtra("MRGSNotificationSound", intent.getStringExtra("MRGSNotificationSound"));

        String channelId = intent.getStringExtra("MRGSLargeNotificationChannelId");

        // Channel extras are copied only when non-empty, so getNotificationBuilder falls back to
        // the defaults for any that are missing.
        if (!MRGSStringUtils.isEmpty(channelId)) {
            groupIntent.putExtra("MRGSLargeNotificationChannelId", channelId);
        }

        String channelName = intent.getStringExtra("MRGSLargeNotificationChannelName");
        if (!MRGSStringUtils.isEmpty(channelName)) {
            groupIntent.putExtra("MRGSLargeNotificationChannelName", channelName);
        }

        String channelGroupId = intent.getStringExtra("MRGSLargeNotificationChannelGroupId");
        if (!MRGSStringUtils.isEmpty(channelGroupId)) {
            groupIntent.putExtra("MRGSLargeNotificationChannelGroupId", channelGroupId);
        }

        String channelGroupName = intent.getStringExtra("MRGSLargeNotificationChannelGroupName");
        if (!MRGSStringUtils.isEmpty(channelGroupName)) {
            groupIntent.putExtra("MRGSLargeNotificationChannelGroupName", channelGroupName);
        }

        int groupCounterId = intent.getIntExtra("MRGSNotificationCustomGroupCounterId", 0);
        int groupId = intent.getIntExtra("MRGSNotificationGroupId", 0);


        if (groupCounterId != 0) {
            int messagesCount = MRGSPushNotificationGrouping.instance(context).getGroupMessages(groupId).size();
            intent.putExtra("MRGSNotificationGroupCount", messagesCount);
            return getNotificationBuilder(context, intent, pending).build();
        } else {
            NotificationCompat.Builder builder = getNotificationBuilder(context, groupIntent, pending);

            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle(builder);
            int linesCount = 0;
            int overflowCount = 0;
            // A line is added while linesCount is at most maxLines, so up to six messages appear;
            // e.g. eight messages give six lines and the summary "+2 more".
            final int maxLines = 5;
            List<String> messages = MRGSPushNotificationGrouping.instance(context).getGroupMessages(groupId);
            for (String grouped : messages) {
                if (linesCount <= maxLines) {
                    style.addLine(grouped);
                } else {
                    overflowCount++;
                }
                linesCount++;
            }

            if (overflowCount > 0) {
                style.setSummaryText("+" + overflowCount + " more");
            }

            Notification notification = style.build();
            // Auto-cancel is set on the built notification itself, so tapping the group
            // notification dismisses it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            return notification;
        }
    }

    /**
     * Delete intent for MRGSNotificationDeleteReceiver with the group id as request code;
     * FLAG_CANCEL_CURRENT replaces any earlier one for the same group so only the newest is live.
     */
    private static PendingIntent getDeleteIntent(Context ctx, int group) {
        Intent intent = new Intent(ctx, MRGSNotificationDeleteReceiver.class);
        intent.putExtra("group_id", group);
        return PendingIntent.getBroadcast(ctx, group, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @SuppressWarnings("deprecation")
    private static NotificationCompat.Builder getNotificationBuilder(Context context, Intent intent, PendingIntent pending) {
        String message = intent.getStringExtra("MRGSNotificationMessage");
        int iconId = intent.getIntExtra("MRGSNotificationIcon", 0);
        int largeIconId = intent.getIntExtra("MRGSLargeNotificationIcon", 0);

        Bitmap largeIcon = null;
        if (largeIconId != 0) {
            // decodeResource returns null when the resource can't be decoded, and then no large
            // icon is set below.
            largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
        }

        String title = intent.getStringExtra("MRGSNotificationTitle");
        final String sound = intent.getStringExtra("MRGSNotificationSound");
        int badgeNumber = intent.getIntExtra("MRGSNotificationBadgeNumber", 0);
        int customContentViewId = intent.getIntExtra("MRGSNotificationCustomViewId", 0);

        final NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = intent.getStringExtra("MRGSLargeNotificationChannelId");
            String channelName = intent.getStringExtra("MRGSLargeNotificationChannelName");
            String channelGroupId = intent.getStringExtra("MRGSLargeNotificationChannelGroupId");
            String channelGroupName = intent.getStringExtra("MRGSLargeNotificationChannelGroupName");

            channelId = (channelId == null) ? DEFAULT_CHANNEL_ID : channelId;
            channelName = (channelName == null) ? DEFAULT_CHANNEL_NAME : channelName;
            channelGroupId = (channelGroupId == null) ? DEFAULT_GROUP_ID : channelGroupId;
            channelGroupName = (channelGroupName == null) ? DEFAULT_GROUP_NAME : channelGroupName;

            MRGSLog.vp("getNotificationBuilder " +
                    "channelId: " + channelId +
                    " channelName: " + channelName +
                    " channelGroupId: " + channelGroupId +
                    " channelGroupName: " + channelGroupName);

            String finalChannelId = getChannelId(context,
                    channelId,
                    channelName,
                    channelGroupId,
                    channelGroupName, sound);

            builder = new NotificationCompat.Builder(context, finalChannelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // The same message fills both the collapsed text and the expanded big-text style; the
        // shown time is the moment of posting, not the scheduled time.
        builder.setSmallIcon(iconId)
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        // A non-zero layout id switches to a RemoteViews layout from this package, used for both
        // collapsed and expanded views. The custom maps come back from JSON, so their keys are
        // view ids as decimal strings and are parsed back to ints; image values are drawable ids,
        // and text values are either string resource ids or literal strings.
        if (customContentViewId != 0) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), customContentViewId);

            if (intent.hasExtra("MRGSNotificationCustomImage")) {
                String customImageString = intent.getStringExtra("MRGSNotificationCustomImage");
                if (!TextUtils.isEmpty(customImageString)) {
                    MRGSMap customImages = MRGSJson.mapWithString(customImageString);

                    for (Map.Entry<Object, Object> entry : customImages.entrySet()) {
                        int viewId = Integer.valueOf((String) entry.getKey());
                        int imageId = (Integer) entry.getValue();

                        remoteView.setImageViewResource(viewId, imageId);
                    }
                }
            }

            String customTextString = intent.getStringExtra("MRGSNotificationCustomText");
            if (!TextUtils.isEmpty(customTextString)) {
                MRGSMap customTexts = MRGSJson.mapWithString(customTextString);

                for (Map.Entry<Object, Object> entry : customTexts.entrySet()) {
                    String viewId = (String)entry.getKey();
                    int textId = (Integer) entry.getValue();

                    String text = context.getResources().getString(textId);
                    remoteView.setTextViewText(Integer.valueOf(viewId), text);
                }
            }

            String customTextStringsString = intent.getStringExtra("MRGSNotificationCustomTextStrings");
            if (!TextUtils.isEmpty(customTextStringsString)) {
                MRGSMap customTextStrings = MRGSJson.mapWithString(customTextStringsString);

                for (Map.Entry<Object, Object> entry : customTextStrings.entrySet()) {
                    String viewId = (String)entry.getKey();
                    String text = (String)entry.getValue();

                    remoteView.setTextViewText(Integer.valueOf(viewId), text);
                }
            }

            // The group count is present only when getGroupNotification put it on the intent;
            // otherwise it reads 0. The counter shows only for more than one message, e.g. a count
            // of 3 shows "3" while a count of 1 hides the view.
            int messagesCount = intent.getIntExtra("MRGSNotificationGroupCount", 0);
            int counterId = intent.getIntExtra("MRGSNotificationCustomGroupCounterId", 0);

            if (counterId != 0) {
                if (messagesCount > 1) {
                    remoteView.setTextViewText(counterId, String.valueOf(messagesCount));
                    remoteView.setViewVisibility(counterId, View.VISIBLE);
                } else {
                    remoteView.setViewVisibility(counterId, View.GONE);
                }
            }

            builder.setCustomContentView(remoteView);
            builder.setCustomBigContentView(remoteView);
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (badgeNumber > 0) {
            builder.setNumber(badgeNumber);
        }

        int defaults = NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE;

        if (sound != null) {
            if (!sound.equals("default")) {
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
                builder.setSound(uri);

                defaults = defaults & ~NotificationCompat.DEFAULT_SOUND;
            }
        }

        builder.setDefaults(defaults);

        return builder;
    }

    /**
     * Callers must run on Android O or later; getNotificationBuilder checks the version before
     * calling. Returns the id of an existing channel unchanged, so the name, group and sound
     * passed in have no effect on it; otherwise creates a channel with default importance, lights
     * and vibration off, and the given sound in the group from getNotificationChannelGroupId.
     * Returns null when no NotificationManager is available.
     */
    @TargetApi(Build.VERSION_CODES.O)
    static String getChannelId(Context context,
                               String channelId,
                               String channelName,
                               String channelGroupId,
                               String channelGroupName, String sound) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return null;
        }

        List<NotificationChannel> channels = notificationManager.getNotificationChannels();

        for (NotificationChannel channel : channels) {
            if (channel.getId().equals(channelId)) {
                return channel.getId();
            }
        }

        String notificationChannelGroupId = getNotificationChannelGroupId(context,
                channelGroupId,
                channelGroupName);

        NotificationChannel notificationChannel = new NotificationChannel(channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(false);

        // A null or empty sound leaves the new channel with the system default notification sound.
        if (!MRGSStringUtils.isEmpty(sound)) {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(uri, attributes);
        }

        notificationChannel.setGroup(notificationChannelGroupId);
        notificationManager.createNotificationChannel(notificationChannel);

        return channelId;
    }

    @TargetApi(Build.VERSION_CODES.O)
    static String getNotificationChannelGroupId(Context context,
                                                String channelGroupId,
                                                String channelGroupName) {
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return null;
        }

        List<NotificationChannelGroup> channelGroups = notificationManager.getNotificationChannelGroups();

        for (NotificationChannelGroup channelGroup : channelGroups) {
            if (channelGroup.getId().equals(channelGroupId)) {
                return channelGroup.getId();
            }
        }

        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(channelGroupId, channelGroupName);
        notificationManager.createNotificationChannelGroup(notificationChannelGroup);

        return channelGroupId;
    }

    /**
     * Creates a channel from the caller's description on Android O and later and does nothing
     * before that. Lights and vibration follow the given flags, the light color is fixed to blue,
     * and a non-empty sound name is turned into a raw resource URI.
     */
    public static void createNotificationChannel(Context context, MRGSPushNotification.MRGSPushNotificationChannel channel) {
        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel(channel.Id,
                        channel.Name,
                        channel.Importance);

                if (!MRGSStringUtils.isEmpty(channel.Description)) {
                    notificationChannel.setDescription(channel.Description);
                }

                notificationChannel.enableLights(channel.ShowLights);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableVibration(channel.ShouldVibrate);

                notificationChannel.setGroup(channel.Group);

                if (!MRGSStringUtils.isEmpty(channel.Sound)) {
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channel.Sound);
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();

                    notificationChannel.setSound(uri, attributes);
                }

                MRGSLog.vp("createNotificationChannel: " + channel.toString());

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Creates a channel group from the given id and name on Android O and later; earlier versions
     * do nothing.
     */
    public static void createNotificationChannelsGroup(Context context, MRGSPushNotification.MRGSPushNotificationChannelsGroup group) {
        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(group.Id, group.Name);

                MRGSLog.vp("createNotificationChannelsGroup: " + group.toString());

                notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            }
        }
    }

    /**
     * Copies each platform channel into the library's channel type; a channel without sound gets
     * an empty string rather than null, otherwise its sound URI as text. Before Android O, or
     * without a NotificationManager, the list is empty.
     */
    public static List<MRGSPushNotification.MRGSPushNotificationChannel> getNotificationChannels(Context context) {
        MRGSLog.function();

        List<MRGSPushNotification.MRGSPushNotificationChannel> notificationChannels = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                notificationChannels = new ArrayList<>(channels.size());

                for (NotificationChannel channel : channels) {
                    MRGSPushNotification.MRGSPushNotificationChannel mrgsChannel = new MRGSPushNotification.MRGSPushNotificationChannel();

                    mrgsChannel.Id = channel.getId();
                    mrgsChannel.Description = channel.getDescription();
                    mrgsChannel.Group = channel.getGroup();
                    mrgsChannel.Name = channel.getName().toString();
                    mrgsChannel.ShouldVibrate = channel.shouldVibrate();
                    mrgsChannel.ShowLights = channel.shouldShowLights();

                    if (channel.getSound() != null) {
                        mrgsChannel.Sound = channel.getSound().toString();
                    } else {
                        mrgsChannel.Sound = "";
                    }

                    notificationChannels.add(mrgsChannel);
                }
            }
        }

        return notificationChannels;
    }

    /**
     * Linear search by id over getNotificationChannels; always false before Android O because that
     * list is empty there.
     */
    public static boolean isNotificationChannelExists(Context context, String channelId) {
        List<MRGSPushNotification.MRGSPushNotificationChannel> notificationChannels = getNotificationChannels(context);

        for (MRGSPushNotification.MRGSPushNotificationChannel channel : notificationChannels) {
            if (channel.Id.equals(channelId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear search by id over getNotificationChannelsGroups; always false before Android O for
     * the same reason.
     */
    public static boolean isNotificationGroupExists(Context context, String groupId) {
        List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> groups = getNotificationChannelsGroups(context);

        for (MRGSPushNotification.MRGSPushNotificationChannelsGroup group : groups) {
            if (group.Id.equals(groupId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps platform channel groups to id and name only; the list is empty before Android O or
     * without a NotificationManager.
     */
    public static List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> getNotificationChannelsGroups(Context context) {
        MRGSLog.function();

        List<MRGSPushNotification.MRGSPushNotificationChannelsGroup> notificationGroups = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                List<NotificationChannelGroup> groups = notificationManager.getNotificationChannelGroups();

                notificationGroups = new ArrayList<>(groups.size());

                for (NotificationChannelGroup group : groups) {
                    MRGSPushNotification.MRGSPushNotificationChannelsGroup mrgsGroup = new MRGSPushNotification.MRGSPushNotificationChannelsGroup();

                    mrgsGroup.Id = group.getId();
                    mrgsGroup.Name = group.getName().toString();

                    notificationGroups.add(mrgsGroup);
                }
            }
        }

        return notificationGroups;
    }

    /**
     * Deletes through the platform on Android O and later; nothing happens on older versions.
     */
    public static void deleteNotificationChannel(Context context, String channelId) {
        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.deleteNotificationChannel(channelId);
            }
        }
    }

    /**
     * Deletes the channel group through the platform on Android O and later; nothing happens on
     * older versions.
     */
    public static void deleteNotificationChannelGroup(Context context, String groupId) {
        MRGSLog.function();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.deleteNotificationChannelGroup(groupId);
            }
        }
    }
}
