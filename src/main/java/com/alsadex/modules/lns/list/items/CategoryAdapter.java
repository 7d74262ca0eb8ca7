/*
 * Backs a sticky-header list of LnsCategory rows. The constructor stores the list, the theme and
 * the counter setting. getView binds one category per row through a CategoryViewHolder, and update
 * swaps in a new list and refreshes. Headers collapse to a single section, because every position
 * reports header id 0 and getHeaderView returns an empty View. The counter flag is read from
 * LnsSettings once and stays fixed for the adapter's life, and a previous greenDAO LazyList is
 * closed before it is replaced so its cursor is released.
 */
package com.alsadex.modules.lns.list.items;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.cards.ListAdapterBase;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;

public class CategoryAdapter extends ListAdapterBase<LnsCategory> implements
		StickyListHeadersAdapter {

	/**
	 * May be null, in which case getCount reports 0; it may also be a LazyList, which update
	 * closes when replacing it.
	 */
	private List<LnsCategory> categories;
	private Context context;
	private DesignTheme theme;
	private LayoutInflater inflater;
    private boolean showCounter;
    private LnsModuleQueries provider;

    @Override
    public Object getItem(int i) {
        return getCategory(i);
    }

    public CategoryAdapter(final Context context,
                           final List<LnsCategory> categories, DesignTheme theme, LnsModuleQueries provider, LnsSettings settings) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.theme = theme;
        this.provider = provider;
        // Read only here, so the counter visibility set once at inflation in getView stays correct
        // for every recycled view.
        showCounter = BooleanUtils.isTrue(settings.getDisplayCategoriesCounter());
    }

    /**
     * Categories whose display is "date" store epoch milliseconds in their name, shown as a date
     * in the event time zone; a non-numeric name then makes Long.parseLong throw
     * NumberFormatException. Any other display value, including null, shows the name unchanged.
     */
    private String formatTitle(LnsCategory cat) {
        if (!TextUtils.isEmpty(cat.getDisplay()) && cat.getDisplay().equals("date")) {
            return DateUtils.formatDate(new Date(Long.parseLong(cat.getName())),
                    Application.getInstance().getEventTimeZone());
        } else {
            return cat.getName();
        }
    }

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	/**
	 * No bounds or null check: callers must pass a position below getCount.
	 */
	public LnsCategory getCategory(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so the same id can belong to a different category after the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;

		// Setup that depends only on the theme and the counter flag runs once per inflated view;
		// per-category data is bound below on every call, since a recycled view still holds the
		// previous row's values.
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = inflater.inflate(
					R.layout.lns_list_item_category, parent, false);
			convertView.setTag(holder);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView_list_item_category_name);
            holder.countView= (TextView) convertView
                    .findViewById(R.id.textView_list_item_category_count);
            holder.lockIcon = (RelativeLayout) convertView
                    .findViewById(R.id.locked_category_icon);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imageview_list_item_category_img);
			holder.colorIndicator = convertView
					.findViewById(R.id.view_list_item_color_indicator);
            holder.starView = (FlipImageView) convertView
                    .findViewById(R.id.checkBox_star);

            holder.nameView.setTextColor(theme.getTextColor());

            holder.countView.setVisibility(showCounter ? View.VISIBLE : View.GONE);


		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		LnsCategory category = getCategory(position);
		holder.nameView.setText(formatTitle(category));

		// The lock icon is set on every bind, so a recycled view matches its current category.
		if (!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock")) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			holder.lockIcon.setVisibility(View.GONE);
		}


		if (showCounter) {
			holder.countView.setText(String.valueOf(category.getCount()));
		}



		if (!TextUtils.isEmpty(category.getIcon())) {
			ImageLoader.load(context, category.getIcon()).into(
					holder.iconView);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		// The color integer, as decimal text, becomes the path of a URI with the "colors" scheme
		// loaded through Picasso; the indicator view must implement Target or the cast throws
		// ClassCastException.
		if (category.getColor() != null) {
			ImageLoader.getPicasso(context)
					.load(new Uri.Builder().scheme("colors")
							.appendPath(String.valueOf(category.getColor()))
							.build()).into((Target) holder.colorIndicator);
			holder.colorIndicator.setVisibility(View.VISIBLE);
		} else {
			holder.colorIndicator.setVisibility(View.GONE);
		}

        // Alternate shading by position: rows 0, 2, 4 get the even color and rows 1, 3, 5 the odd
        // one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            convertView.setBackgroundResource(R.color.ge_list_odd_color);
        }


		return convertView;


	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			return new View(context);
		} else {
			return convertView;
		}
	}

	@Override
	public long getHeaderId(int position) {
		// Every row shares header id 0, so the list shows one section and never switches headers.
		return 0;
	}

    /**
     * Closes the old LazyList before swapping so its cursor is released, passes category to
     * setFilter, then notifies observers so the list redraws with the new data.
     */
    @Override
    public void update(List<LnsCategory> categories, String category) {

        if (this.categories != null && this.categories instanceof LazyList) {
            ((LazyList<LnsCategory>) this.categories).close();
        }

        this.categories = categories;
        setFilter(category);
        notifyDataSetChanged();

    }

}
