/*
 * Likes one comment through the base class's flow. startLikeComment sends the event, module,
 * entity and comment ids, and requestComments calls likeComment with the stored commentId. The
 * reply is the entity's comment data, which the base class then stores.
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

public class LikeCommentService extends BasicSocialService {


    /**
     * No text extra is set, so the base class's text field is null for this action.
     */
    public static void startLikeComment(Context context, long eventId, String moduleId, String entityId, String commentId) {
        Intent intent = new Intent(context, LikeCommentService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        intent.putExtra("extra_comment_id", commentId);

        context.startService(intent);
    }

    public LikeCommentService() {
        super("LikeCommentService");
    }

    @Override
    protected CommentAction getRequestType() {
        return CommentAction.COMMENT_LIKE;
    }

    @Override
    protected V4Service.RemoteEntityComments requestComments() {
        V4Service.RemoteEntityComments response = null;

        // Without a network, an error request with the no-connection message is announced and null
        // is returned, so the base class skips its database update.
        if (!NetworkUtils.isNetworkAvailable()) {
            EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.err_no_connection)).build());
        } else {
            try {
                response = Application.getInstance().getRequester(eventId).likeComment(commentId);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to like Comment for entity %s, event %d", entityId, eventId);
                EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.error_unknown_try_later)).build());
            }
        }

         return response;
    }

}
