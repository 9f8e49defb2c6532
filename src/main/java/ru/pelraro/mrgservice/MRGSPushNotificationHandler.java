/*
 * Declares the callbacks the game implements for receiving a notification, tapping one and tapping
 * a group. Each comes in a plain form and an Ex form that also passes ids. Two wrappers each hold
 * at most one delegate. A plain delegate is adapted to the Ex form when it is set, so both setter
 * overloads write the same field and the later call replaces the earlier one. Calls that arrive
 * while no delegate is set are logged and dropped.
 */
package ru.pelraro.mrgservice;

import java.util.List;

/**
 * The delegates through which the game hears of its notifications, and the wrappers that
 * forward to whichever delegate the game set last.
 */
public class MRGSPushNotificationHandler {

    public interface MRGSPushNotificationExDelegate {
        void receivedNotification(int id, String title, String message, MRGSMap payload, boolean isLocal);

        void clickOnNotification(int id, String title, String message, MRGSMap payload, boolean isLocal);
    }

    public interface MRGSPushNotificationDelegate {
        void receivedNotification(String title, String message, MRGSMap payload, boolean isLocal);

        void clickOnNotification(String title, String message, MRGSMap payload, boolean isLocal);
    }

    public interface MRGSPushNotificationExGroupDelegate {
        void clickOnNotificationGroup(int groupId, List<MRGSMap> payloads, boolean isLocal);
    }

    public interface MRGSPushNotificationGroupDelegate {
        void clickOnNotificationGroup(List<MRGSMap> payloads, boolean isLocal);
    }

    /**
     * A plain delegate is held adapted to the Ex form, so the one set last is the one called.
     */
    public static class MRGSPushNotificationDelegateWrappter implements MRGSPushNotificationExDelegate {
        /**
         * The name appears only in the log line written when a call is dropped.
         */
        private final String mName;
        /**
         * Null until a setter runs, and null again after a setter is given null.
         */
        private MRGSPushNotificationExDelegate mDelegate;

        public MRGSPushNotificationDelegateWrappter(String name) {
            mName = name;
        }

        public void setDelegate(final MRGSPushNotificationDelegate delegate) {
            // A null delegate clears the field rather than being wrapped, so later calls take the
            // logging branch instead of failing inside the adapter.
            mDelegate = (delegate == null) ? null : new MRGSPushNotificationExDelegate() {
                public void receivedNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
                    delegate.receivedNotification(title, message, payload, isLocal);
                }

                public void clickOnNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
                    delegate.clickOnNotification(title, message, payload, isLocal);
                }
            };
        }

        /**
         * Stored as given; passing null clears the delegate.
         */
        public void setDelegate(MRGSPushNotificationExDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        public void receivedNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
            // Only the delegate set last, by either overload, is called.
            if (mDelegate != null)
                mDelegate.receivedNotification(id, title, message, payload, isLocal);
            else
                MRGSLog.v(mName + " delegate is not set, receivedNotification dropped");
        }

        @Override
        public void clickOnNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
            if (mDelegate != null)
                mDelegate.clickOnNotification(id, title, message, payload, isLocal);
            else
                MRGSLog.v(mName + " delegate is not set, clickOnNotification dropped");
        }
    }

    public static class MRGSPushNotificationGroupDelegateWrapper implements MRGSPushNotificationExGroupDelegate {
        private final String mName;
        private MRGSPushNotificationExGroupDelegate mDelegate;

        public MRGSPushNotificationGroupDelegateWrapper(String name) {
            mName = name;
        }

        public void setDelegate(MRGSPushNotificationGroupDelegate delegate) {
            // The adapter drops groupId and forwards only the payloads, in the order the group
            // received its messages.
            mDelegate = (delegate == null) ? null
                    : (groupId, payloads, isLocal) -> delegate.clickOnNotificationGroup(payloads, isLocal);
        }

        public void setDelegate(MRGSPushNotificationExGroupDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        public void clickOnNotificationGroup(int groupId, List<MRGSMap> payloads, boolean isLocal) {
            // With no delegate the tap is only logged; MRGSGCMActivity still removes the group
            // afterwards.
            if (mDelegate != null)
                mDelegate.clickOnNotificationGroup(groupId, payloads, isLocal);
            else
                MRGSLog.v(mName + " group delegate is not set, clickOnNotificationGroup dropped");
        }
    }
}
