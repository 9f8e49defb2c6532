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

    public static class MRGSPushNotificationDelegateWrappter implements MRGSPushNotificationExDelegate {
        private final String mName;
        private MRGSPushNotificationDelegate mDelegate;
        private MRGSPushNotificationExDelegate mExDelegate;

        public MRGSPushNotificationDelegateWrappter(String name) {
            mName = name;
        }

        public void setDelegate(MRGSPushNotificationDelegate delegate) {
            mDelegate = delegate;
            mExDelegate = null;
        }

        public void setDelegate(MRGSPushNotificationExDelegate delegate) {
            mExDelegate = delegate;
            mDelegate = null;
        }

        @Override
        public void receivedNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
            if (mExDelegate != null)
                mExDelegate.receivedNotification(id, title, message, payload, isLocal);
            else if (mDelegate != null)
                mDelegate.receivedNotification(title, message, payload, isLocal);
            else
                MRGSLog.v(mName + " delegate is not set, receivedNotification dropped");
        }

        @Override
        public void clickOnNotification(int id, String title, String message, MRGSMap payload, boolean isLocal) {
            if (mExDelegate != null)
                mExDelegate.clickOnNotification(id, title, message, payload, isLocal);
            else if (mDelegate != null)
                mDelegate.clickOnNotification(title, message, payload, isLocal);
            else
                MRGSLog.v(mName + " delegate is not set, clickOnNotification dropped");
        }
    }

    public static class MRGSPushNotificationGroupDelegateWrapper implements MRGSPushNotificationExGroupDelegate {
        private final String mName;
        private MRGSPushNotificationGroupDelegate mDelegate;
        private MRGSPushNotificationExGroupDelegate mExDelegate;

        public MRGSPushNotificationGroupDelegateWrapper(String name) {
            mName = name;
        }

        public void setDelegate(MRGSPushNotificationGroupDelegate delegate) {
            mDelegate = delegate;
            mExDelegate = null;
        }

        public void setDelegate(MRGSPushNotificationExGroupDelegate delegate) {
            mExDelegate = delegate;
            mDelegate = null;
        }

        @Override
        public void clickOnNotificationGroup(int groupId, List<MRGSMap> payloads, boolean isLocal) {
            if (mExDelegate != null)
                mExDelegate.clickOnNotificationGroup(groupId, payloads, isLocal);
            else if (mDelegate != null)
                mDelegate.clickOnNotificationGroup(payloads, isLocal);
            else
                MRGSLog.v(mName + " group delegate is not set, clickOnNotificationGroup dropped");
        }
    }
}
