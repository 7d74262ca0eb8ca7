package com.alsadex.modules.networking.encounters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pattern ViewHolder appliqué à un item du module rencontre.
 * Permet d'éviter d'avoir à rechercher à chaque fois l'ensemble des widgets de chaque ligne
 * => C'est stocké en cache.
 *
 */
class EncounterViewHolder {
	/**
	 * Fields are set once when the row is inflated and reused for every later bind.
	 */
	public TextView name;
	public LinearLayout descriptions;
	public ImageView deleteButton;
}
