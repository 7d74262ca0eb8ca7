/*
 * Reports one comment. startReportComment sends the comment id, and requestComments calls
 * reportComment with it. The reply is handled like the other actions and replaces the entity's
 * stored comments. The base class's final query leaves out comments whose status matches
 * self_reported.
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

public class ReportCommentService extends BasicSocialService {

    /**
     * entityId must still be sent even though the remote call uses only commentId, because the
     * base class stores the reply under entityId.
     */
    public static void startReportComment(Context context, long eventId, String moduleId, String entityId, String commentId) {
        Intent intent = new Intent(context, ReportCommentService.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleId);
        intent.putExtra("extra_comment_id", commentId);

        context.startService(intent);
    }

    public ReportCommentService() {
        super("ReportCommentService");
    }

    @Override
    protected CommentAction getRequestType() {
        return CommentAction.COMMENT_REPORT;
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
                response = Application.getInstance().getRequester(eventId).reportComment(commentId);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to report Comment for entity %s, event %d", entityId, eventId);
                EventBus.a().c(new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withError().withCursor(getString(R.string.error_unknown_try_later)).build());
            }
        }

        return response;
    }
}
