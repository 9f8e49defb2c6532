package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of each notification group that is shown, in the order they came. They are kept
 * in the app's SharedPreferences, since two alarms of one group may fire in two processes.
 * Group 0 means no group.
 */
public class MRGSPushNotificationGrouping {

    private static final String PREFERENCES = "MRGSPushNotificationGrouping";

    private final SharedPreferences mPreferences;

    private MRGSPushNotificationGrouping(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static MRGSPushNotificationGrouping instance(Context context) {
        return new MRGSPushNotificationGrouping(context);
    }

    private MRGSList entries(int groupId) {
        MRGSMap group = MRGSJson.mapWithString(mPreferences.getString(String.valueOf(groupId), null));
        return (group != null) ? (MRGSList) group.get("entries") : new MRGSList();
    }

    public void add(int groupId, int notificationId, MRGSMap payload, String message) {
        if (groupId == 0)
            return;

        MRGSMap entry = new MRGSMap();
        entry.put("id", notificationId);
        entry.put("message", message);
        entry.put("payload", payload);

        MRGSList entries = entries(groupId);
        entries.add(entry);

        MRGSMap group = new MRGSMap();
        group.put("entries", entries);
        mPreferences.edit().putString(String.valueOf(groupId), group.asJsonString()).apply();
    }

    public boolean isGroupVisible(int groupId) {
        return entries(groupId).size() > 1;
    }

    /**
     * The id of the group's first notification, which the group notification replaces.
     */
    public int getNotificationId(int groupId) {
        MRGSList entries = entries(groupId);
        return entries.isEmpty() ? 0 : (Integer) ((MRGSMap) entries.get(0)).get("id");
    }

    public List<String> getGroupMessages(int groupId) {
        List<String> messages = new ArrayList<>();
        for (Object entry : entries(groupId))
            messages.add((String) ((MRGSMap) entry).get("message"));
        return messages;
    }

    public List<MRGSMap> getGroupPayloads(int groupId) {
        List<MRGSMap> payloads = new ArrayList<>();
        for (Object entry : entries(groupId))
            payloads.add((MRGSMap) ((MRGSMap) entry).get("payload"));
        return payloads;
    }

    public void removeGroup(int groupId) {
        mPreferences.edit().remove(String.valueOf(groupId)).apply();
    }
}
