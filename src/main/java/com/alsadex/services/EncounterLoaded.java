/*
 * Read-only pairing of an event id with an Encounter, built by V3LoginService after a successful
 * login.
 */
package com.alsadex.services;

import com.alsadex.models.Encounter;

public class EncounterLoaded {
	private long eventId;
	private Encounter encounter;

	public EncounterLoaded( long eventId, Encounter encounter ){
		this.eventId = eventId;
		this.encounter = encounter;
	}

	public Encounter getEncounter(){ return this.encounter; }
	public long getEventId(){ return this.eventId; }
}
