/*
 * Holds the event id, message and cause code of one failed badge login, all set once in the
 * constructor.
 */
package com.alsadex.services;

/**
 * EventBus payload posted when a badge login fails; the cause is 1 for no connection, 2 for an
 * unknown or parse failure and 0 for rejected credentials.
 */
public class LoginErrorEvent {
	private long eventId;
	private String message;
	private int cause;

	/**
	 * The cause is stored as given and is not checked against the three codes.
	 */
	public LoginErrorEvent( long eventId, String message, int cause ){
		this.eventId = eventId;
		this.message = message;
		this.cause = cause;
	}

	public long getEventId(){ return this.eventId; }
	public String getMessage(){ return this.message; }
}
