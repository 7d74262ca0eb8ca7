/*
 * Immutable holder for one long id, created by LnsNoteManager.
 */
package com.alsadex.modules.lns;

public class LnsIdHolder
{
	private final long lnsId;

	public LnsIdHolder(final long lnsId)
	{
		this.lnsId = lnsId;
	}

	public long getLnsId()
	{
		return lnsId;
	}
}
