/*
 * Wraps one notification's parsed JSON map and reads typed fields from it on demand. Number fields
 * give 0 unless the value is a Number, text fields give the value's toString or null, and nested
 * map fields give a new empty map when absent. The developer payload is the exception and gives
 * null. Two holder classes describe a notification channel and a channel group.
 */
package ru.pelraro.mrgservice;

import android.app.NotificationManager;

import java.util.Date;

/**
 * One notification, held as the JSON map that the game gives. Numbers read as 0 and texts as
 * null when absent.
 */
public class MRGSPushNotification {

    private final MRGSMap mJson;

    private MRGSPushNotification(MRGSMap json) {
        mJson = json;
    }

    /**
     * Returns null for text that is not a JSON object.
     */
    public static MRGSPushNotification create(String json) {
        // mapWithString gives null both for null input and for text that does not parse as a JSON
        // object, so create returns null in either case instead of throwing.
        MRGSMap map = MRGSJson.mapWithString(json);
        return (map != null) ? new MRGSPushNotification(map) : null;
    }

    public String getJson() {
        // Key order in the text follows the HashMap, not the order of the original JSON.
        return mJson.asJsonString();
    }

    private int getInt(String key) {
        Object value = mJson.get(key);
        // intValue truncates, so 3.9 gives 3; the string "5" gives 0 because it is not a Number.
        return (value instanceof Number) ? ((Number) value).intValue() : 0;
    }

    private String getString(String key) {
        Object value = mJson.get(key);
        return (value != null) ? value.toString() : null;
    }

    private MRGSMap getMap(String key) {
        Object value = mJson.get(key);
        // Returns a new empty map each time, so callers need no null check, but changes to that
        // map are not kept.
        return (value instanceof MRGSMap) ? (MRGSMap) value : new MRGSMap();
    }

    public int getId() {
        return getInt("id");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getMessage() {
        return getString("message");
    }

    /**
     * The Date holds the "date" value, seconds since the epoch, as it stands.
     */
    public Date getDate() {
        Object value = mJson.get("date");
        // getTime() therefore returns the seconds value unchanged, e.g. 60 for a "date" of 60; an
        // absent or non-number date gives 0.
        return new Date((value instanceof Number) ? ((Number) value).longValue() : 0);
    }

    public String getIcon() {
        return getString("icon");
    }

    public String getLargeIcon() {
        return getString("largeIcon");
    }

    public String getSound() {
        return getString("sound");
    }

    public int getBadgeNumber() {
        return getInt("badgeNumber");
    }

    /**
     * 0, which is also the value when the key is absent, means the push belongs to no group.
     */
    public int getGroupId() {
        return getInt("groupId");
    }

    public String getGroupTitle() {
        return getString("groupTitle");
    }

    public String getGroupMessage() {
        return getString("groupMessage");
    }

    public int getCustomViewId() {
        return getInt("customViewId");
    }

    public int getCustomGroupCounterId() {
        return getInt("customGroupCounterId");
    }

    public MRGSMap getCustomImage() {
        return getMap("customImage");
    }

    public MRGSMap getCustomText() {
        return getMap("customText");
    }

    /**
     * Keys are view ids and values are literal texts, whereas getCustomText maps view ids to
     * string resource ids, as the custom layout test shows.
     */
    public MRGSMap getCutomTextStrings() {
        return getMap("customTextStrings");
    }

    public MRGSMap getDeveloperPayload() {
        Object value = mJson.get("developerPayload");
        return (value instanceof MRGSMap) ? (MRGSMap) value : null;
    }

    public String getChannelId() {
        return getString("channelId");
    }

    public String getChannelName() {
        return getString("channelName");
    }

    public String getChannelGroupId() {
        return getString("channelGroupId");
    }

    public String getChannelGroupName() {
        return getString("channelGroupName");
    }

    public static class MRGSPushNotificationChannel {
        public String Id;
        public String Name;
        public String Description;
        public String Group;
        public String Sound;
        /**
         * The booleans start false and the strings null until the caller sets them.
         */
        public int Importance = NotificationManager.IMPORTANCE_DEFAULT;
        public boolean ShouldVibrate;
        public boolean ShowLights;

        @Override
        public String toString() {
            return "MRGSPushNotificationChannel{Id=" + Id + ", Name=" + Name + ", Description=" + Description
                    + ", Group=" + Group + ", Sound=" + Sound + ", Importance=" + Importance
                    + ", ShouldVibrate=" + ShouldVibrate + ", ShowLights=" + ShowLights + "}";
        }
    }

    public static class MRGSPushNotificationChannelsGroup {
        public String Id;
        public String Name;

        @Override
        public String toString() {
            return "MRGSPushNotificationChannelsGroup{Id=" + Id + ", Name=" + Name + "}";
        }
    }
}
