package com.alsadex.modules.networking.items;

import android.support.v4.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.utils.DrawableUtils;

/**
 * Elément de la liste de réseautage qui est un réseau social<br>
 * => réseau des rencontres
 *
 */
public class EncountersListItem extends NetworkListItem {

	/**
	 * Constructeur initialisant la valeur du compteur, title, subtitle et icon
	 * @param count : le compteur à afficher
	 * @param theme : le thème utilisé par le module dans lequel la liste est affichée<br>
	 * Est utilisé pour récupérer la couleur du texte appliquée à l'icône
	 */
	public EncountersListItem(int count, DesignTheme theme) {
		// The icon is tinted with the theme text color so it matches the row's title.
		super(
				Application.getInstance().getString(R.string.encounters),
				Application.getInstance().getString(R.string.encounters_description),
				count,
				DrawableUtils.tint( 
					ContextCompat.getDrawable(Application.getInstance(), R.drawable.ic_action_encounters_holo_dark),
					theme.getTextColor()
					)
				);
	}

}
