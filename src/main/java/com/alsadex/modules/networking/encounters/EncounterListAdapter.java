package com.alsadex.modules.networking.encounters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.models.Encounter;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Adapteur de la liste des contacts, permettant de supprimer un contact
 *
 */
public class EncounterListAdapter extends BaseAdapter {
	List<Encounter> encounters;
	private NetworkingEncountersFragment fragment;
	private LayoutInflater inflater;
	private DesignTheme theme;

	@Override
    public Object getItem(int i)
    {
        return getEncounter(i);
    }
	
	/**
	 * Initialise l'adapter.
	 * Récupère le thème pour afficher une liste qui changera en fonction du thème.
	 * Récupère le layout inflater pouvoir créer de nouveaux layout à partir du activity en cours.
	 * 
	 * @param fragment: le fragment affichant la liste
	 * @param encounters: contient la source de données de l'adapter et donc de notre liste
	 * @param theme: le thème du module utilisé pour déterminer la couleur de la police
	 */
	public EncounterListAdapter(NetworkingEncountersFragment fragment, List<Encounter> encounters, DesignTheme theme) {
		super();
		this.encounters = encounters;
		// The fragment must already be attached, since getActivity is dereferenced here.
		inflater = (LayoutInflater)fragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.fragment = fragment;
		this.theme = theme;
	}

	@Override
	public int getCount() {
		return encounters == null ? 0 : encounters.size();
	}

	public Encounter getEncounter(int position) {
		return encounters.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final EncounterViewHolder holder;
		final View row;
		
		if (view == null) {
			holder = new EncounterViewHolder();
			// Inflated against the parent without attaching, so the row keeps its layout
			// parameters.
			row = inflater.inflate(R.layout.encounterslist_items, parent, false);
			holder.name = (TextView) row.findViewById(R.id.textView_encounterslist_item_name);
			holder.descriptions = (LinearLayout) row.findViewById(R.id.linearLayout_encounterslist_item_descs);
			holder.deleteButton = (ImageView) row.findViewById(R.id.imageView_encounterslist_item_delete);
			row.setTag(holder);
			view = row;
		} else {
			holder = (EncounterViewHolder) view.getTag();
			row = view;
		}
		
		final Encounter encounter = encounters.get(position);
		
		holder.name.setText(encounter.getName());
		holder.name.setTextColor(theme.getTextColor());
		// Names are kept to one line so rows keep a steady height.
		holder.name.setSingleLine();
		
		// Recycled rows may still hold description views from an earlier encounter. They are
		// cleared before new ones are added.
		holder.descriptions.removeAllViews();
		final String[] descriptions = encounter.getDescriptions();
		if (descriptions != null && descriptions.length > 0) {
			holder.descriptions.setVisibility(View.VISIBLE);
			for (String stringDescription : descriptions) {
				// Null or empty descriptions are skipped. If every entry is empty, the container
				// stays visible but has no children.
				if(null != stringDescription && stringDescription.length() > 0) {
					TextView descriptionTextView = (TextView)inflater.inflate(R.layout.textview_template, parent, false);
					descriptionTextView.setText(stringDescription);
					descriptionTextView.setTextColor(theme.getTextColor());
					descriptionTextView.setSingleLine();
					holder.descriptions.addView(descriptionTextView);
				}
			}
		} else {
			holder.descriptions.setVisibility(View.GONE);
		}
		
		
		// A new listener is set on each bind, so it always refers to this row's current encounter.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slides the row out by its full measured width over 500 ms.
				// AnticipateInterpolator first pulls the row slightly the other way.
				ObjectAnimator slideOut = ObjectAnimator.ofFloat(row, "translationX", 0, row.getMeasuredWidth()).setDuration(500);
				slideOut.setInterpolator(new AnticipateInterpolator());
				slideOut.addListener(new Animator.AnimatorListener() {
					@Override public void onAnimationStart(Animator animation) { }
					@Override
					public void onAnimationEnd(Animator animation) {
						// The translation is reset before the data change, because this recycled
						// view will be reused for another row.
						row.setTranslationX(0);
						// The encounter is removed from memory and the list refreshed before it is
						// deleted from storage. If the stored list does not support remove, this
						// throws.
						encounters.remove(encounter);
						notifyDataSetChanged();
						VisitModuleProvider.getInstance().deleteEncounter(encounter);
					}
					@Override public void onAnimationCancel(Animator animation) { }
					@Override public void onAnimationRepeat(Animator animation) { }
				});
				slideOut.start();
			}
		});
		
		if(position%2==1)
			view.setBackgroundDrawable(theme.getEvenSelector());
		else
			view.setBackgroundDrawable(theme.getOddSelector());

		return view;
	}
	
	/**
	 * Met à jour la liste des contacts à afficher et notifie la vue pour réactualiser l'affichage<br>
	 * Ferme l'ancienne liste si elle est un {@link Closeable}
	 * @param encounters : contient la liste des encounters
	 */
	public void setEncounters(List<Encounter> encounters) {
		if (this.encounters != null && this.encounters instanceof Closeable) {
			// Only a Closeable list is closed. This runs before the new list replaces it, so
			// nothing reads the old one after it is closed.
			try {
				((Closeable)this.encounters).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.encounters = encounters;
		notifyDataSetChanged();
	}
}
