/*
 * Re-fetches an entity's comments without sending any change to the server: requestComments calls
 * getComments with the module and entity ids. The base class then replaces the stored comments and
 * like count with the reply.
 */
package com.alsadex.services.social;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.requests.CommentAction;
import com.alsadex.common.requests.CommentRequestBuilder;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

import retrofit.RetrofitError;

public class RefreshSocialService extends BasicSocialService {

    public RefreshSocialService() {
        // Unlike the sibling services, this one takes the fully qualified class name as its worker
        // name.
        super(RefreshSocialService.class.getName());
    }

    /**
     * Only ids are sent, so commentId and text stay null for a refresh.
     */
    public static void startRefresh(Context context, long eventId, String moduleId, String entityId) {
        Intent intent = new Intent(context, RefreshSocialService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);

        context.startService(intent);
    }

    @Override
    protected CommentAction getRequestType() {
        return CommentAction.REFRESH;
    }

    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments response = null;

        // When offline, an error request with the no-connection string is announced and null is
        // returned, so the base class leaves the stored comments alone.
        if (!NetworkUtils.isNetworkAvailable()) {
            EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.err_no_connection)).build());
        } else {
            try {
                response = Application.getInstance().getRequester(eventId).getComments(moduleId, entityId);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to fetch Comments for entity %s, event %d", entityId, eventId);
                EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.error_unknown_try_later)).build());
            }
        }

        return response;
    }


}
