package com.alsadex.modules.networking.items;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.utils.DrawableUtils;

/**
 * Elément dans la liste de réseautage qui permet d'accéder aux messages reçus<br>
 * <i>(est un réseau social)</i>
 * 
 */
public class MessagesListItem extends NetworkListItem implements TypedItem {
	
	/**
	 * Constructeur récupérant à partir du contexte tous les éléments textuels
	 * @param context : le contexte utilisé
	 * @param theme
	 */
	public MessagesListItem(Context context, DesignTheme theme) {
		// The subtitle is an empty string rather than null. The initial count is read from the
		// same "msge" key that getKey returns, so refreshCounts updates it consistently.
		super(
				context.getString(R.string.messages),
				"",
				SocialCardManager.getInstance().getIntPreference("msge"),
				DrawableUtils.tint( 
						ContextCompat.getDrawable(context, R.drawable.ic_action_email_holo_dark),
						theme.getTextColor()
				)
			);
	}

	@Override
	public String getKey() {
		// Must match the preference key used in the constructor.
		return "msge";
	}

}
