/*
 * Reads and writes the push notifications of one event through that event's database session,
 * which the constructor fixes. Status values drive the queries: status 0 is counted as new, 0 and
 * 1 as unread, markAsRead raises anything below 2 to 2, and the listing leaves out status 3.
 * Imports only add ids not yet stored. updatePushNotification replaces a row but keeps its stored
 * push code.
 */
package com.alsadex.lns.data;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.models.PushNotification;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class PushNotificationStore extends ModuleBase {
    private long eventId;

    /**
     * Creates a store for the push notifications of an event.
     *
     * @param eventId The identifier of the event the notifications belong to.
     */
    public PushNotificationStore(long eventId) {
        super();
        this.eventId = eventId;
    }

    /**
     * Gets the push notifications of the event whose status is not 3, newest first.
     */
    public List<PushNotification> getPushNotifications() {
        // Leaves out status 3 and sorts by Date descending, so the first element is the latest
        // notification.
        return Application.getInstance().getSession(this.eventId)
                .getPushNotificationDao().queryBuilder()
                .where(PushNotificationDao.Properties.Status
                        .notEq(3))
                .orderDesc(PushNotificationDao.Properties.Date).list();
    }

    /**
     * Gets the key of the module.
     *
     * @return the key of the module.
     */
    public static String getKey() {
        return "notifcenter";
    }

    /**
     * Returns the same literal as getKey, so the two must be kept equal by hand.
     */
    @Override
    public String getModuleKey() {
        return "notifcenter";
    }

    public boolean importPushNotifications(List<PushNotification> notifications) {
        // A null list reports false. An empty list reports true and writes nothing.
        if (null == notifications)
            return false;

        PushNotificationDao dao = Application.getInstance()
                .getSession(eventId).getPushNotificationDao();

        if (!CollectionUtils.isEmpty(notifications)) {

            // An id already present keeps its stored row, including its local status, even if the
            // incoming copy differs. Replacing a row goes through updatePushNotification instead.
            for (PushNotification notification : notifications) {
                //Only insert notifications that are not stored yet
                if (null == dao.load(notification.getId()))
                    dao.insert(notification);

            }
        }

        return true;
    }

    public boolean hasUnread() {
        return Application.getInstance().getSession(this.eventId)
                .getPushNotificationDao().queryBuilder()
                .where(PushNotificationDao.Properties.Status
                        .le(1)).count() > 0;
    }

    /**
     * Counts status 0 only, and the long count is cast to int.
     */
    public int countNew() {
        return (int) Application.getInstance()
                .getSession(this.eventId).getPushNotificationDao()
                .queryBuilder()
                .where(PushNotificationDao.Properties.Status.eq(0))
                .count();
    }

    public int countUnread() {
        return (int) Application
                .getInstance()
                .getSession(this.eventId)
                .getPushNotificationDao()
                .queryBuilder()
                .where(PushNotificationDao.Properties.Status
                        .le(1)).count();
    }

    /**
     * Status only moves up. An item with no id, or already at 2 or higher, is not written. The
     * passed object is changed as well as saved.
     */
    public void markAsRead(PushNotification item) {
        if (!TextUtils.isEmpty(item.getId())) {
            if (item.getStatus() < 2) {
                item.setStatus(2);

                Application.getInstance().getSession(this.eventId)
                        .getPushNotificationDao().insertOrReplace(item);
            }
        }
    }

    public void updatePushNotification(PushNotification n) {
        if (!TextUtils.isEmpty(n.getId())) {
            PushNotificationDao dao = Application.getInstance()
                    .getSession(this.eventId).getPushNotificationDao();

            PushNotification existing = dao.load(n.getId());
            // A push code already stored overrides whatever the incoming object carries, so all
            // other fields are replaced but that code survives.
            if (null != existing && null != existing.getPushCode()) {
                n.setPushCode(existing.getPushCode());
            }

            dao.insertOrReplace(n);
        }
    }
}
