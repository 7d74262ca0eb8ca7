/*
 * Likes the entity itself. startLikeEntity sends only the event, module and entity ids, and
 * requestComments calls likeEntity with entityId. The base class then uses the reply to replace
 * the entity's stored comments and like count.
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

public class LikeEntityService extends BasicSocialService {

    /**
     * Neither a comment id nor text is sent, so both base fields are null for this action.
     */
    public static void startLikeEntity(Context context, long eventId, String moduleId, String entityId) {
        Intent intent = new Intent(context, LikeEntityService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);

        context.startService(intent);
    }

    public LikeEntityService() {
        super("LikeEntityService");
    }

    @Override
    protected CommentAction getRequestType() {
        return CommentAction.ENTITY_LIKE;
    }

    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments response = null;

        // When offline, an error request with the no-connection string is announced and null is
        // returned, so the stored data stays as it was.
        if (!NetworkUtils.isNetworkAvailable()) {
            EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.err_no_connection)).build());
        } else {
            try {
                response = Application.getInstance().getRequester(eventId).likeEntity(entityId);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to post Comment for entity %s, event %d, with message %s", entityId, eventId, text);
                EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.error_unknown_try_later)).build());
            }
        }

        return response;
    }
}
