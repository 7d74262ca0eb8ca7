/*
 * Opens an encounter from a numeric id after checking that the encounter exists in the event's
 * session. dispatch accepts a Long or any value whose string form parses as a long. The fallback
 * to the social card module runs only if a caller enabled it, because this class leaves it off.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.EncounterDao;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEMainActivity;

public class EncounterDispatcher extends BaseDispatcher<Long> {
    public EncounterDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", SocialCardManager.getKey());
        launch(intent);
        return true;
    }

    /**
     * Launches only when the encounter exists in the session of this dispatcher's eventId.
     */
    public boolean dispatchEncounter(final Long id) {
        final EncounterDao gameDao = Application.getInstance().getSession(getEventId())
                .getEncounterDao();
        // A missing encounter returns false, which lets dispatchOrFallback fall back when fallback
        // is enabled.
        final Encounter data = gameDao.load(id);
        boolean result = false;
        if (data != null) {
            final Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_encounter");
            intent.putExtra("key_encounter_id", id);
            launch(intent);
            result = true;
        }
        return result;
    }

    @Override
    protected boolean dispatchValue(Long encounterId) {
        return dispatchEncounter(encounterId);
    }

    /**
     * A null value goes straight to dispatchEncounter and bypasses dispatchOrFallback, so the
     * fallback never runs for it.
     */
    @Override
    public boolean dispatch(Object value) {
        boolean result;
        if (value == null) {
            result = dispatchEncounter((Long) null);
        } else if (value instanceof Long) {
            result = dispatchOrFallback((Long) value);
        } else {
            // For example, "42" parses to 42L and is dispatched, while "abc" throws
            // NumberFormatException and returns false. The try also covers dispatchOrFallback, so
            // an exception raised while loading or launching also gives false.
            try {
                result = dispatchOrFallback(Long.parseLong(value.toString()));
            } catch (final Exception ex) {
                return false;
            }
        }
        return result;
    }
}
