/*
 * Immutable carrier of one failed auth attempt; subscribers read it through its public final
 * fields.
 */
package com.alsadex.services;

/**
 * EventBus payload posted when a sign-in, sign-up or confirmation fails. The error code and the
 * credentials are set only when the email still needs to be confirmed.
 */
public class AuthResult {

	public final long eventId;
	public final String message;
	public final String code;
	public final String login;
	public final String password;

	/**
	 * For failures that need no confirmation, so code, login and password are null.
	 */
	public AuthResult( long eventId, String message ){
		this( eventId, message, null, null, null );
	}

	public AuthResult( long eventId, String message, String code, String login, String password ){
		this.eventId = eventId;
		this.message = message;
		this.code = code;
		this.login = login;
		this.password = password;
	}
}
