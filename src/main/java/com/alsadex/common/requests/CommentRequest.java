/*
 * Carries one comment operation's id, author, content, action and status, plus its paging data
 * (cursor, page index and fetched comments), as public fields. The constructor is package-private,
 * so code outside this package gets instances from CommentRequestBuilder.
 */
package com.alsadex.common.requests;

import com.alsadex.models.Comment;

import java.util.List;

public class CommentRequest {
	
	public long commentId;
	public String author;
	public String content;
	public RequestStatus status;
	public String cursor;
	public List<Comment> comments;
	public CommentAction action;
	public int pageIndex;
	
	CommentRequest(
			long commentId,
			String author, 
			String content,
			RequestStatus status,
			String cursor,
			List<Comment> comments,
			CommentAction action,
			int pageIndex) {

		this.commentId = commentId;
		this.author = author;
		this.content = content;
		this.status = status;
		this.cursor = cursor;
		this.comments = comments;
		this.action = action;
		this.pageIndex = pageIndex;
	}
	
}
