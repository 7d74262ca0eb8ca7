/*
 * Binds cursor rows of list entities into rows with a name, optional dates, a star, an icon, a
 * color indicator and a traffic light, reading every column through LnsCursorColumns. newView
 * inflates a row and fixes what depends only on adapter flags. bindView rebinds all row data,
 * because views are recycled across cursor positions. Search matches in the name are highlighted
 * using the inherited searchPattern and highlightSpan. A star click goes to a StarClickListener
 * created on each bind, which saves the favorite and then calls starListener.
 */
package com.alsadex.modules.lns.list.items;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Target;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.jfhod.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.modules.lns.base.StatusDialogAdapter;
import com.alsadex.modules.lns.list.LnsCursorColumns;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.StringUtils;

import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;

public class EntityAdapter extends StatusDialogAdapter {

    private DateRangeFormatter dateFormatter;
    private TimeZone timeZone;
    private boolean showDates;
    private boolean showStars;
    private boolean showTrafficLights;

    /**
     * Package-visible so StarClickListener can call it; when null, stars are hidden at inflation
     * and never bound.
     */
    OnStarToggleListener starListener;

    public EntityAdapter(Context context, Cursor c, LnsModuleButton button, OnStarToggleListener listener, TimeZone timeZone, boolean isPdfDownloadEnabled) {
        super(context, c, button, isPdfDownloadEnabled);
        this.starListener = listener;
        // Dates show by default; stars and traffic lights stay off until their setters enable
        // them.
        this.showDates =true;
        this.timeZone = timeZone;
        dateFormatter = new DateRangeFormatter().setTimeZone(timeZone).setStyle(2).build();
    }

    public void setShowDates(boolean value) {
        if (value != showDates) {
            this.notifyDataSetChanged();
            this.showDates = value;
        }
    }

    /**
     * Only read in newView, so a change affects rows inflated afterwards, not views already
     * created.
     */
    public void setShowStars(boolean show) {
        this.showStars = show;
    }

    /**
     * newView hides the light view at inflation when this is false, and bindView loads a light
     * image only when it is true; a view inflated while false stays hidden even if this later
     * becomes true.
     */
    public void setShowTrafficLights(boolean showTrafficLights) {
        this.showTrafficLights = showTrafficLights;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        view = inflater.inflate(R.layout.lns_list_item_entity,
                null);
        EntityViewHolder viewHolder = new EntityViewHolder();
        viewHolder.nameView = (SubtitableTextView) view.findViewById(R.id.textView_item_name);
        viewHolder.starView = (FlipImageView) view.findViewById(R.id.checkBox_star);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.imageView_item_icon);
        viewHolder.lightView = (ImageView) view.findViewById(R.id.imageView_item_lightStatus);
        viewHolder.colorIndicator = view.findViewById(R.id.view_list_item_color_indicator);
        view.setTag(viewHolder);
        viewHolder.colorIndicator.setTag("bg");
        viewHolder.starView.setColorFilter(theme.getTextColor());
        viewHolder.nameView.setTextColor(theme.getTextColor());
        // Visibility is set once per inflated view; GONE removes the star from the layout for that
        // view's whole life.
        if (starListener == null || ! showStars) {
            viewHolder.starView.setVisibility(View.GONE);
        }

        if (! showTrafficLights) {
            viewHolder.lightView.setVisibility(View.GONE);
        }

        // The background is chosen at inflation from the cursor row of that moment, and set again
        // on every bind so a recycled view matches the row it currently shows.
        setRowBackground(view, cursor);

        return view;
    }

    /**
     * Rows where readVisible is true get the highlight color whatever their position; other rows
     * alternate by cursor position, so positions 0 and 2 get the even color and 1 and 3 the odd
     * one.
     */
    private static void setRowBackground(View view, Cursor cursor) {
        if (LnsCursorColumns.readVisible(cursor)){
            view.setBackgroundResource(R.color.ge_list_highlight_color);
        }else{
            if (cursor.getPosition() % 2 == 0) {
                view.setBackgroundResource(R.color.ge_list_even_color);
            } else {
                view.setBackgroundResource(R.color.ge_list_odd_color);
            }
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        EntityViewHolder holder = (EntityViewHolder) view.getTag();
        setRowBackground(view, cursor);
        // The readName and readIcon column values are joined with a space separator.
        CharSequence name = StringUtils.joinNonEmptyVarargs(' ', LnsCursorColumns.readName(cursor), LnsCursorColumns.readIcon(cursor));

        Matcher matcher;
        // Only the first match gets the span; for example, pattern "ab" in "Lab Tour" spans
        // indices 1 to 3. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start grows
        // it and text inserted at its end does not.
        if (! TextUtils.isEmpty(name) && searchPattern != null && (matcher = searchPattern.matcher(name)).find()) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(name);
            spannable.setSpan(highlightSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            name = spannable;
        }

        // Stays null when dates are off, and setTexts receives that null.
        String dateText = null;
        if (showDates) {
            Date startDate = LnsCursorColumns.readStartDate(cursor);
            Date endDate = LnsCursorColumns.readEndDate(cursor);
            dateText = dateFormatter.format(startDate, endDate);
        }
        holder.nameView.setTexts(name, LnsCursorColumns.readParentId(cursor), LnsCursorColumns.readDisplay(cursor), dateText);
        // A new listener is attached on every bind, so a recycled view acts on the id of the row
        // it now shows.
        if (starListener != null) {
            if (LnsCursorColumns.readEnabled(cursor)) {
                holder.starView.a(true, false);
            } else {
                holder.starView.a(false, false);
            }
            holder.starView.setOnClickListener(new StarClickListener(this, LnsCursorColumns.readId(cursor)));
        }


        // The readType column is used as an image URL here; the transparent placeholder clears a
        // recycled view's old image while the new one loads, and fit().centerCrop() scales it to
        // the view's bounds.
        String iconUrl = LnsCursorColumns.readType(cursor);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getPicasso(adapterContext).load(iconUrl).placeholder(new ColorDrawable(Color.TRANSPARENT)).fit().centerCrop().into(holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        String categoryColor = LnsCursorColumns.readDescription(cursor);
        // INVISIBLE rather than GONE keeps the indicator's space, so names stay aligned whether or
        // not a row has a color.
        if (!TextUtils.isEmpty(categoryColor)) {
            ImageLoader.getPicasso(adapterContext)
                    .load(new Uri.Builder().scheme("colors").appendPath(categoryColor).build()).into((Target) holder.colorIndicator);
            holder.colorIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.colorIndicator.setVisibility(View.INVISIBLE);
        }

        if (showTrafficLights) {
            // Values 1, 2 and 3 pick green, orange and red; any other value, including 0, shows
            // gray.
            switch (LnsCursorColumns.readPosition(cursor)) {
                case 1:
                    ImageLoader.getPicasso(adapterContext).load(R.drawable.traffic_light_green).into(holder.lightView);
                    break;
                case 2:
                    ImageLoader.getPicasso(adapterContext).load(R.drawable.traffic_light_orange).into(holder.lightView);
                    break;
                case 3:
                    ImageLoader.getPicasso(adapterContext).load(R.drawable.traffic_light_red).into(holder.lightView);
                    break;
                default:
                    ImageLoader.getPicasso(adapterContext).load(R.drawable.traffic_light_gray).into(holder.lightView);
                    break;
            }
        }
    }


}
