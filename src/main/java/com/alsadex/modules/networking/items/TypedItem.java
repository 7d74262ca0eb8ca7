package com.alsadex.modules.networking.items;

/**
 * Interface pour les objets de la liste de réseautage qui sont associés à un nom de préférence <br>
 */
public interface TypedItem {
	
	/**
	 * Name of the integer preference read by refreshCounts to get the count.
	 */
	public String getKey();
}
