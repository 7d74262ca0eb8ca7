package com.alsadex.eventinit;

import com.alsadex.Application;

/**
 * A base class for caches singletons.
 *
 */
public class CachedSingleton {
	private static CachedSingleton instance;
	/** The event id this instance was created for. */
	private long sessionId;
		
	protected CachedSingleton() {
		// The event id is captured once here; isStale compares against it to decide whether a
		// subclass singleton must be rebuilt.
		this.sessionId = Application.getInstance().getCurrentEventId();
	}
	
	/**
	 * Determines if the instance is stale.
	 * @param instance The instance to check.
	 * @return true if the instance is null or was created for another event.
	 */
	protected static boolean isStale(CachedSingleton instance) {
		// A null instance counts as stale, so the first call to a subclass getInstance always
		// constructs one.
		return instance == null || instance.getSessionId() != Application.getInstance().getCurrentEventId();
	}
	
	/**
	 * Retrieves the session Id number.
	 * @return The event id captured when this instance was created.
	 */
	public long getSessionId() {
		return sessionId;
	}
	
	public void load2() {
	
    }
	
	public static void clearInstance() {
		// This clears only the field of this base class; subclasses keep their own static instance
		// fields.
		instance = null;
	}
}
