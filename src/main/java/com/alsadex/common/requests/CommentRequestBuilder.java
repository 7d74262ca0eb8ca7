/*
 * Builds CommentRequest values. The constructor fixes the id, author, content and action, and the
 * with methods set status, comments, cursor and page, each returning the builder for chaining.
 * Fields that are never set keep Java defaults, so status, cursor and comments are null and
 * pageIndex is 0.
 */
package com.alsadex.common.requests;

import com.alsadex.models.Comment;

import java.util.List;

public class CommentRequestBuilder {

	private long commentId;
	private String author;
	private String content;
	private RequestStatus status;
	private String cursor;
	private List<Comment> comments;
	private CommentAction action;
	private int pageIndex;
	
	public CommentRequestBuilder(long commentId, String author, String content, CommentAction action) {
		
		this.commentId = commentId;
		this.author = author;
		this.content = content;
		this.action = action;
	}
	
	/**
	 * The three status methods overwrite one another, so whichever is called last before build
	 * wins.
	 */
	public CommentRequestBuilder withError() {
		status = RequestStatus.ERROR;
		return this;
	}
	
	public CommentRequestBuilder withSuccess() {
		status = RequestStatus.SUCCESS;
		return this;
	}
	
	public CommentRequestBuilder withStarted() {
		status = RequestStatus.STARTED;
		return this;
	}
	
	public CommentRequestBuilder withComments(List<Comment> comments) {
		this.comments = comments;
		return this;
	}
	
	public CommentRequestBuilder withCursor(String cursor) {
		this.cursor = cursor;
		return this;
	}
	
	public CommentRequestBuilder withPage(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}
	
	/**
	 * Copies the current field values into a new request; the builder stays usable and can be
	 * changed for further requests.
	 */
	public CommentRequest build() {
		return new CommentRequest(
				commentId, author, content, status, cursor, comments, action, pageIndex);
	}
}
