/*
 * Builds the networking menu list: the constructor always puts the business card, encounters and
 * messages entries first, then one entry per network, and getView binds each entry to a recycled
 * row through ViewHolder. Counts come from SocialCardManager: notifyDataSetChanged refreshes the
 * entry at index 1 from the contact count, and refreshCounts reloads every TypedItem from its
 * preference key before notifying. setItems swaps in a new list, closing the old one first when it
 * is Closeable.
 */
package com.alsadex.modules.networking.items;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.models.NetworkItem;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adaptateur pour la liste de réseautage<br>
 * Gère l'affichage des icônes, du titre, du sous-titre et du compte éventuel
 * 
 */
public class NetworkListAdapter extends BaseAdapter {
	private List<NetworkListItem> items;
	private LayoutInflater inflater;
	private Context context;
	private DesignTheme theme;

	/**
	 * Constructeur initialisant les éléments à partir d'une liste et du thème utilisé pour le module<br>
	 * 
	 * Ces éléments seront toujours ajouté en début de liste :
	 * <ul>
	 *  <li>carte de visite</li>
	 *  <li>rencontres</li>
	 *  <li>messages</li>
	 * </ul>
	 * 
	 * Seront ensuite insérés les réseaux sociaux listés dans la liste passée paramètre
	 * @param context : le contexte utilisé
	 * @param networks : la liste des réseaux
	 * @param theme : le thème du module pour la couleur du texte
	 */
	public NetworkListAdapter(Context context, List<NetworkItem> networks, DesignTheme theme) {
		super();
		this.context = context;
		
		this.items = new ArrayList<NetworkListItem>();
		this.items.add(new BusinessCardListItem(theme));
		// countContacts is cast to int, so this entry starts with the current number of contacts.
		this.items.add(new EncountersListItem((int) SocialCardManager.getInstance().countContacts(), theme));
		this.items.add(new MessagesListItem(context, theme));
		
		// Network entries follow the three fixed ones, so the first network sits at position 3.
		for (NetworkItem item : networks) {
			this.items.add(new NetworkItemListItem(item, theme));
		}

		this.theme = theme;
		this.inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
    public Object getItem(int i)
    {
        return getListItem(i);
    }
	
	@Override
	public void notifyDataSetChanged() {
		// Index 1 holds the encounters entry as the constructor builds it; the size check skips
		// the update when the list has fewer than two entries, so get(1) cannot throw.
		if (items != null && items.size() >= 2) {
			items.get(1).setCount((int) SocialCardManager.getInstance().countContacts());
		}
		super.notifyDataSetChanged();
	}
	
	public void setItems(List<NetworkListItem> items) {
		if (this.items != null && this.items instanceof Closeable) {
			try {
				((Closeable)this.items).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public NetworkListItem getListItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			// A new row is inflated only when there is no recycled view; otherwise the cached
			// holder saves the findViewById lookups.
			view = inflater.inflate(R.layout.myvisit_sections_list_items, null);
			holder = new ViewHolder();
			holder.name = (SubtitableTextView) view.findViewById(R.id.textView_myvisitlist_item_name);
			holder.icon = (ImageView) view.findViewById(R.id.imageView_myvisitlist_item_icon);
			holder.count = (TextView) view.findViewById(R.id.textView_myvisitlist_item_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final NetworkListItem listItem = (NetworkListItem) getListItem(position);
		
		int itemTextColor = theme.getTextColor();
		holder.name.setTextColor(itemTextColor);
		holder.name.setTitleAndSubtitle(listItem.getTitle(), listItem.getSubtitle());
		
		// Only positive counts show the badge, so 0 and the -1 a network entry gets before its
		// preference is read both hide it.
		int count = listItem.getCount();
		if (count > 0) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(String.valueOf(count));
		} else {
			holder.count.setVisibility(View.GONE);
		}
		
		// A drawable icon wins over the image URL; the URL is loaded with Picasso only when there
		// is no icon.
		if(listItem.getIcon() != null){
			holder.icon.setImageDrawable(listItem.getIcon());
		}
        else if(!TextUtils.isEmpty(listItem.getImageUrl()))
            ImageLoader.getPicasso(this.context).load(listItem.getImageUrl()).into(holder.icon);

		// Rows alternate backgrounds by parity: position 0 gets the odd selector, position 1 the
		// even one.
		if (position % 2 == 1)
			view.setBackgroundDrawable(theme.getEvenSelector());
		else
			view.setBackgroundDrawable(theme.getOddSelector());

		return view;
	}
	
	public void refreshCounts() {
		for (NetworkListItem item : items) {
			// Only messages and network entries are TypedItem; the business card and encounters
			// entries keep their counts here.
			if (item instanceof TypedItem) {
				item.setCount(SocialCardManager.getInstance().getIntPreference(((TypedItem) item).getKey()));
			}
		}
		notifyDataSetChanged();
	}
}
