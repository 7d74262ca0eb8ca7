/*
 * Turns each received push into a stored PushNotification for the current event and a system
 * notification. The push is stored first, and then the bus gets a NotificationsChangedEvent. Next
 * an intent for GEMainActivity is built, whose action and extras decide where a tap lands. The
 * notification wraps that intent in a PendingIntent keyed by the push id.
 */
package com.alsadex.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alsadex.Application;
import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.PushNotificationStore;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocketManager;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * Receives a push from the push service (com.google.android.c2dm.intent.RECEIVE, its data in the
 * extras under the names of PushNotification), keeps it for the notification centre and shows it
 * as a notification. A tap opens the main screen on the push's module and target; a message of the
 * attendee directory (module "messages", its target the message's guri link) opens the directory's
 * messenger.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The push is filed under the event selected in the app when it arrives, not one named in
        // the extras.
        long eventId = Application.getInstance().getCurrentEventId();
        PushNotification push = new PushNotification();
        push.setId(intent.getStringExtra("id"));
        push.setTitle(intent.getStringExtra("title"));
        push.setMessage(intent.getStringExtra("message"));
        push.setModule(intent.getStringExtra("module"));
        push.setTarget(intent.getStringExtra("target"));
        push.setPushCode(intent.getStringExtra("pushCode"));
        // The date is the time of arrival on the device.
        push.setDate(System.currentTimeMillis());
        push.setStatus(0);
        // The push is stored before the bus call, so a screen that reloads on
        // NotificationsChangedEvent already finds it.
        new PushNotificationStore(eventId).updatePushNotification(push);
        EventBus.getDefault().c(new NotificationsChangedEvent(eventId));

        Intent open = new Intent(context, GEMainActivity.class);
        open.putExtra("key_event_id", eventId);
        open.putExtra("key_notitication", push);
        if (AuthProfileMenu.TYPE_MESSAGES.equals(push.getModule())) {
            open.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_MESSAGES);
            open.putExtra(AttendeeDirectorySocketManager.guriKey, push.getTarget());
        } else {
            // a list opens on its module: the lns module of the target; a target the event does not hold matches
            // no module, and the tap opens the notification centre
            boolean lns = LnsModuleQueries.typeKey().equals(push.getModule());
            // Only lns pushes look up a module; every other module keeps a null module id.
            String moduleId = lns ? findModuleId(eventId, push.getTarget()) : null;
            open.setAction(GEMainActivity.fKEY_DISPATCH_MODULE);
            // For example, an lns push whose target the event lacks gets no module extra, only the
            // dispatch action, while a non-lns push always carries its module.
            if (!lns || moduleId != null) {
                open.putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, push.getModule());
            }
            // A null module id is still put, so the extra is present with a null value.
            open.putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, moduleId);
            open.putExtra(GEMainActivity.fKEY_DISPATCH_TARGET, push.getTarget());
            open.putExtra(GEMainActivity.fKEY_DISPATCH_PUSH, true);
        }
        // The same push id always gives the same code, so with FLAG_UPDATE_CURRENT a repeated push
        // updates its notification and intent extras instead of adding another.
        int code = String.valueOf(push.getId()).hashCode();
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(push.getTitle())
                .setContentText(push.getMessage())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, code, open, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(code, builder.build());
    }

    /**
     * The lns module of a target: an entity's or a category's, or the target itself when it is a module; null when
     * the event holds none of them.
     */
    private static String findModuleId(long eventId, String target) {
        DaoSession session = Application.getInstance().getSession(eventId);
        // Both lookups run before either is checked. An entity match wins over a category with the
        // same key, and a module is tried only when neither exists.
        LnsEntity entity = session.getLnsEntityDao().load(target);
        LnsCategory category = session.getLnsCategoryDao().load(target);
        if (entity != null) {
            return entity.getIdModule();
        }
        if (category != null) {
            return category.getIdModule();
        }
        return session.getLnsModuleDao().load(target) != null ? target : null;
    }
}
