/*
 * Lists the push notifications of one event and keeps that list in step with read state. The event
 * id comes from the arguments, or the current event, and feeds both the store and the theme. The
 * store's notifications load on the load task, then a two-line adapter draws each one. A tap marks
 * the notification read, posts NotificationsChangedEvent, and, when it names a module, hands it to
 * PushDispatcher. This fragment receives that same event and reloads.
 */
package com.alsadex.modules.notif;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.events.notifications.NotificationsChangedEvent;
import com.alsadex.dispatch.PushDispatcher;
import com.alsadex.home.button.NotificationsTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.PushNotificationStore;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.List;

/**
 * The event's notifications, newest first, unread ones in bold. A tap marks it read and opens its
 * target (module and target of the push) when it has one.
 */
public class NotificationCenterFragment extends GEBasicFragment<PushNotificationStore, NotificationsTheme>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;

    @Override
    public int getLayoutResource() {
        return R.layout.list_layout;
    }

    private long getNotificationsEventId() {
        // NotificationsFactory.newInstance sets "key_event_id". Without it, the fragment falls
        // back to the current event id.
        return getArgumentsOrEmpty().getLong("key_event_id", getEventId());
    }

    @Override
    protected PushNotificationStore createDataModel() {
        return new PushNotificationStore(getNotificationsEventId());
    }

    @Override
    protected NotificationsTheme createViewModel() {
        return new NotificationsTheme(getNotificationsEventId());
    }

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        listView = (ListView) root.findViewById(R.id.listView_list);
        emptyView = root.findViewById(android.R.id.empty);
    }

    /**
     * Runs on the load task's thread.
     */
    @Override
    protected Object releaseResources() {
        return getDataModel().getPushNotifications();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onLoadFinished(Object data) {
        // The color is read once per load and reused by every row the adapter draws.
        final int textColor = getViewModel().getTextColor();
        listView.setAdapter(new ArrayAdapter<PushNotification>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, (List<PushNotification>) data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                PushNotification notification = getItem(position);
                TextView title = (TextView) view.findViewById(android.R.id.text1);
                TextView message = (TextView) view.findViewById(android.R.id.text2);
                title.setText(notification.getTitle());
                // Status values of 1 or less show the title in bold. Higher values show it in
                // normal weight.
                title.setTypeface(null, notification.getStatus() <= 1 ? android.graphics.Typeface.BOLD
                        : android.graphics.Typeface.NORMAL);
                title.setTextColor(textColor);
                message.setText(notification.getMessage());
                message.setTextColor(textColor);
                return view;
            }
        });
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
    }

    /**
     * A refresh of this event's notifications reloads the list.
     */
    public void onEventMainThread(NotificationsChangedEvent event) {
        // Only changes for the shown event reload the list. This includes the event this fragment
        // posts itself in onItemClick.
        if (event.eventId == getNotificationsEventId()) {
            startLoadTask();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushNotification notification = (PushNotification) parent.getItemAtPosition(position);
        long eventId = getNotificationsEventId();
        getDataModel().markAsRead(notification);
        EventBus.getDefault().post(new NotificationsChangedEvent(eventId));
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        // Notifications without a module are only marked read, and nothing opens.
        if (notification.getModule() != null) {
            new PushDispatcher(getActivity(), eventId).dispatch(notification);
        }
    }
}
