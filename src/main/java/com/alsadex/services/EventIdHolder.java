/*
 * Carries one event id; V3LoginService hands one on before logging in.
 */
package com.alsadex.services;

public class EventIdHolder {

	public EventIdHolder( long eventId ){
		this.eventId = eventId;
	}

	public long getEventId(){ return this.eventId; }

	private long eventId;
}
