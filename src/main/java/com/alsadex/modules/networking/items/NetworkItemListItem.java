package com.alsadex.modules.networking.items;

import android.support.v4.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.models.NetworkItem;
import com.alsadex.utils.DrawableUtils;

/**
 * Réprésentation dans une liste d'un item venant d'un réseau (cf.: {@link NetworkListAdapter})
 *
 */
public class NetworkItemListItem extends NetworkListItem implements TypedItem {

	String type;

	/**
	 * Constructeur initialisant le type à partir de l'objet {@link NetworkItem} passé en paramètre, 
	 * et en récupérant à partir de {@link SocialCardManager} le compteur associé (s'il y a lieu)
	 * @param item : l'item représentant le réseau
	 * @param theme
	 */
	public NetworkItemListItem(NetworkItem item, DesignTheme theme) {
		// The count is given as -1 here, then replaced right away by the preference stored under
		// the network type.
		super(
				item.getTitle(), 
				null, 
				-1, 
				DrawableUtils.tint( 
						ContextCompat.getDrawable(Application.getInstance(), R.drawable.ic_action_users_holo_dark),
						theme.getTextColor()));
		// The type must be set before the preference lookup that follows.
		this.type = item.getType();
		
		setCount(SocialCardManager.getInstance().getIntPreference(type));
	}

	@Override
	public String getKey() {
		return type;
	}

}
