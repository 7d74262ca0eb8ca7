/*
 * Lists the kinds of operation that a CommentRequest can carry.
 */
package com.alsadex.common.requests;

public enum CommentAction {
	REFRESH,
	POST,
	ENTITY_LIKE,
	COMMENT_LIKE,
	COMMENT_REPORT
}
