/*
 * ListView adapter that draws CardItem rows with the card_info_item layout, showing each item's
 * icon and text. It puts a separator between rows and shows a remote image when the item has an
 * image URL. A CardViewHolder stored in each row's tag lets recycled rows skip looking up the
 * icon, text and separator again. The singleLine flag applies to the text of every row.
 */
package com.alsadex.common.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;

import java.util.List;

public class CardInfoAdapter extends BaseAdapter {


    private List<? extends CardItem> items;

    private boolean singleLine;

    private LayoutInflater inflater;

    private Context context;


    private DesignTheme listener;

    public CardInfoAdapter(Context context, List<? extends CardItem> items, DesignTheme listener) {
        // Rows wrap their text by default; pass true to the other constructor to keep each row to
        // one line.
        this(context, items, listener, false);
    }

    public CardInfoAdapter(Context context, List<? extends CardItem> items, DesignTheme listener, boolean singleLine) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        this.singleLine = singleLine;

        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * The position must lie within 0 to size minus 1 of a non-null list.
     */
    public CardItem getCardItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move when items are added or removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getCardItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CardViewHolder viewHolder;
        View view = convertView;

        // A new row is inflated and its holder is stored as the view tag; a recycled row gets its
        // holder back from that tag.
        if (view == null) {
            view = inflater.inflate(R.layout.card_info_item, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.imageView_card_info_item);
            viewHolder.text = (TextView) view.findViewById(R.id.textView_card_info_item);
            viewHolder.separator = view.findViewById(R.id.view_card_info_item_separator);
            view.setTag(viewHolder);

        } else {
            viewHolder = (CardViewHolder) view.getTag();
        }


        CardItem item = items.get(position);

        viewHolder.icon.setImageDrawable(item.getIcon());
        viewHolder.text.setText(item.getText());
        viewHolder.text.setSingleLine(singleLine);
        // The row container is looked up each time because the holder does not cache it; disabled
        // items have its background removed.
        View like = view.findViewById(R.id.linearLayout_card_info_item);
        if (!item.isEnabled()) {
            like.setBackgroundDrawable(null);
        }

        // The separator shows under every row but the last. With 3 items, positions 0 and 1 show
        // it and position 2 hides it.
        if (position + 1 < items.size()) {
            viewHolder.separator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.separator.setVisibility(View.GONE);
        }


        // A non-empty image URL wins, and Picasso loads it into the icon in place of the drawable
        // set above. Otherwise the icon is hidden only when the item has no drawable.
        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
            ImageLoader
                    .getPicasso(context)
                    .load(item.getImageUrl())
                    .into(viewHolder.icon);
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else if (item.getIcon() == null) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
        }

        return view;

    }

}
