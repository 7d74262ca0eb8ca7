/*
 * Shared flow for the social IntentServices: onHandleIntent is final and fixes the order of steps,
 * while subclasses only name the action and make the remote call. It copies the intent extras into
 * protected fields, fetches the auth token, announces a started request and then calls
 * requestComments, which reads those fields. A non-null reply replaces the entity's stored
 * comments, refreshes its like count and announces a success with the filtered comment list. A
 * null reply leaves the database untouched.
 */
package com.alsadex.services.social;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.auth.AccountHelper;
import com.alsadex.common.requests.ActivityResult;
import com.alsadex.common.requests.CommentAction;
import com.alsadex.common.requests.CommentRequestBuilder;
import com.alsadex.common.requests.RequestResult;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.EmailNotConfirmedException;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.errors.InvalidCredentialsException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsEntity;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.query.LazyList;

import timber.log.Timber;

public abstract class BasicSocialService extends IntentService {

    /**
     * Read from AccountHelper for the current event and kept so it can be invalidated when the
     * server reports it expired.
     */
    protected String token;

    protected String entityId;
    protected String moduleId;
    protected String text;
    protected String commentId;
    protected String author;
    protected long eventId;


    public BasicSocialService(String name) {
        super(name);
    }


    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // These fields are overwritten on every intent, so nothing carries over from a previous
        // request. Extras missing from this intent come back null, and eventId comes back 0.
        entityId = intent.getStringExtra("extra_entity_id");
        moduleId = intent.getStringExtra("extra_module_id");
        eventId = intent.getLongExtra("extra_event_id", 0);
        commentId = intent.getStringExtra("extra_comment_id");
        text = intent.getStringExtra("extra_text");

        token = AccountHelper.getAuthToken(this, eventId);

        // Notify that the request is in progress
        CommentRequestBuilder incompleteRequest = new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withStarted();
        EventBus.a().c(incompleteRequest.build());

        V4Service.RemoteEntityComments response = null;

        try {
            // Subclasses return null after failures they handle themselves (no network,
            // RetrofitError), which skips the database update below.
            response = requestComments();
        } catch (ExpiredTokenException e) {
            Timber.w(e, "ExpiredTokenException error");
            // The token is invalidated, so the next request gets a new one.
            AccountHelper.invalidateToken(this, token);
        } catch (InvalidCredentialsException e) {
            Timber.w(e, "WrongCredentialsException error");
        } catch (MissingTokenException e) {
            // A missing token is passed on as an ActivityResult that carries the original intent.
            EventBus.a().c(new ActivityResult(eventId, intent));
        } catch (EmailNotConfirmedException e) {
            Timber.w(e, "EmailNotConfirmedException error");
            EventBus.a().c(new RequestResult(eventId, intent));
        } catch (Exception e) {
            Timber.e(e, "Unknown error");
        }

        if (response != null) {
            /* Removing the stored comments of the entity */
            DaoSession session = Application.getInstance().getSession(eventId);
            // Every stored comment for the entity is deleted before the fetched ones are inserted,
            // so the server's list becomes the complete local set.
            session.getCommentDao().queryBuilder()
                    .where(CommentDao.Properties.IdLnsEntity.eq(entityId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            /* Refreshing "like" count for entity */
            LnsEntity e = session.getLnsEntityDao().load(entityId);
            e.setLikeCount(response.likeCount);
            session.getLnsEntityDao().update(e);

            /* Attaching the fetched comments to the entity */
            if (!CollectionUtils.isEmpty(response.comments)) {
                for (Comment c : response.comments) {
                    c.setIdLnsEntity(entityId);
                }
                session.getCommentDao().insertInTx(response.comments);
            }

            /* Posting event to update instantly the UI */
            LazyList<Comment> list = session.getCommentDao().queryBuilder()
                    .where(CommentDao.Properties.IdLnsEntity.eq(entityId), new de.greenrobot.dao.query.WhereCondition.StringCondition("T." + CommentDao.Properties.Status.columnName + " NOT LIKE ?", "self_reported"))
                    .orderDesc(CommentDao.Properties.Date)
                    .listLazy();
            CommentRequestBuilder completeRequest = new CommentRequestBuilder(eventId, moduleId, entityId, getRequestType()).withSuccess().withComments(list).withPage(response.likeCount);
            EventBus.a().c(completeRequest.build());
        }
    }

    protected abstract CommentAction getRequestType();
    protected abstract V4Service.RemoteEntityComments requestComments();
}
