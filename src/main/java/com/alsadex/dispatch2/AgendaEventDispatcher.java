/*
 * Opens the screen that fits one agenda item. A "url" target goes to whatever app can view it, and
 * a "menu" target returns to the home screen. Any other item, including one with no target at all,
 * is handed to the agenda screen. dispatch is the untyped entry point: it keeps only MyAgendaEvent
 * values and passes them to dispatchEvent, which branches on the item's target type.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEMainActivity;

public class AgendaEventDispatcher implements Dispatcher<MyAgendaEvent> {
    /**
     * Read once, when the class is loaded.
     */
    public final static String agendaKey = MyAgendaModuleProvider.getModuleKey2();
    private long eventId;
    private Context context;

    public AgendaEventDispatcher(Context context, long eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    /**
     * Returns true only when a url or menu target was opened.
     */
    public boolean dispatchEvent(final MyAgendaEvent data) {
        boolean result = false;
        // A null or empty type or target skips both branches, so the item goes to the agenda
        // screen below. For example, targettype "url" with an empty target takes that path.
        if (data.getTargettype() == null
                || data.getTargettype().length() <= 0
                || data.getTarget() == null
                || data.getTarget().length() <= 0) {
        } else {
            final String type = data.getTargettype();
            if (type.equals("url")) {
                // The target string is parsed unchanged, and any activity that handles ACTION_VIEW
                // for it is started.
                final Uri uri = Uri.parse(data.getTarget());
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                result = true;
            } else if (type.equals("menu")) {
                final Intent intent = new Intent(context, GEMainActivity.class);
                intent.setAction("key_dispatch_home");
                intent.putExtra("key_event_id", eventId);
                // CLEAR_TOP together with SINGLE_TOP reuses a main activity already on the back
                // stack and removes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                result = true;
            }
        }
        // Every call that opens neither a url nor the menu starts the agenda screen with the item.
        if (!result) {
            final Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_myagenda");
            intent.putExtra("key_event", data);
            context.startActivity(intent);
        }
        return result;
    }

    @Override
    public boolean dispatch(Object value) {
        // instanceof is already false for null, so null and non-agenda values both return false
        // without starting anything.
        return (value != null && value instanceof MyAgendaEvent) ? dispatchEvent((MyAgendaEvent) value) : false;
    }

}
