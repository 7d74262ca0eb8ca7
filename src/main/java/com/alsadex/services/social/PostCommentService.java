/*
 * Posts a new comment on an entity. startPostComment adds the message as the text extra, and
 * requestComments sends the module id, entity id, text and author to postComment. The base class
 * then replaces the entity's stored comments and like count with the returned data.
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

public class PostCommentService extends BasicSocialService {

    /**
     * The message travels as extra_text, the key the base class reads into text.
     */
    public static void startPostComment(Context context, long eventId, String moduleId, String entityId, String message) {
        Intent intent = new Intent(context, PostCommentService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        intent.putExtra("extra_text", message);

        context.startService(intent);
    }

    public PostCommentService() {
        super("PostCommentService");
    }

    @Override
    protected CommentAction getRequestType() {
        return CommentAction.POST;
    }

    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments response = null;

        // When offline, an error request with the no-connection string is announced and null is
        // returned, so nothing is stored.
        if (!NetworkUtils.isNetworkAvailable()) {
            EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.err_no_connection)).build());
        } else {
            try {
                response = Application.getInstance().getRequester(eventId).postComment(moduleId, entityId, text, author);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to post Comment for entity %s, event %d, with message %s", entityId, eventId, text);
                EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.error_unknown_try_later)).build());
            }
        }

        return response;
    }
}
