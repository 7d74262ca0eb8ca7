/*
 * actionId is the view id of the tapped button, one of the socialbar comment action ids.
 */
package com.alsadex.common.cards;

import com.alsadex.models.Comment;

/**
 * Told when an action of a comment (like, reply, report) is tapped; returns whether it was handled.
 */
public interface CommentActionListener {
    boolean onCommentAction(int actionId, Comment comment);
}
