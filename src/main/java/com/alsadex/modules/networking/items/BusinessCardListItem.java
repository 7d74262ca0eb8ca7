package com.alsadex.modules.networking.items;

import android.support.v4.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.utils.DrawableUtils;

/**
 *  Elément de la liste de réseautage qui est un réseau social<br>
 *  => réseau de la carte de visite
 *
 */
public class BusinessCardListItem extends NetworkListItem {

	/**
	 * Constructeur initialisant title, subtitle et icon
	 * @param theme : le thème utilisé par le module dans lequel la liste est affichée<br>
	 * Est utilisé pour récupérer la couleur du texte appliquée à l'icône
	 */
	public BusinessCardListItem(DesignTheme theme) {
		// Uses the three-argument constructor, so the count is -1 and no badge appears until
		// setCount is called.
		super(
				Application.getInstance().getString(R.string.business_card),
				Application.getInstance().getString(R.string.business_card_description),
				DrawableUtils.tint( 
					ContextCompat.getDrawable(Application.getInstance(), R.drawable.ic_action_businesscard_holo_dark),
					theme.getTextColor()
				));
	}
}
