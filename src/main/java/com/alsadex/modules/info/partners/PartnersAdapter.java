/*
 * Adapts a greenDAO LazyList of Partner into list rows, colored by a DesignTheme. Each row shows
 * the name, a single-line description and an optional logo. The adapter owns the list it holds:
 * setPartners closes the previous list before swapping, so passing null just releases it.
 */
package com.alsadex.modules.info.partners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.models.Partner;

import de.greenrobot.dao.query.LazyList;

public class PartnersAdapter extends BaseAdapter {
  private LazyList<Partner> partners;
  private LayoutInflater inflater;
  private DesignTheme design;
  private Context context;

  public PartnersAdapter(Context context, LazyList<Partner> partners, DesignTheme design) {
    this.partners = partners;
    this.inflater =
        (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.design = design;
    this.context = context;
  }

  public void setPartners(LazyList<Partner> partners) {
    if (this.partners != null) {
      this.partners.close();
    }

    this.partners = partners;

    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows, so the list can fall back to its empty view.
    return partners == null ? 0 : partners.size();
  }

  @Override
  public Object getItem(int position) {
    return partners.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position itself, so it is not stable across data changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PartnerViewHolder holder = null;

    // New rows are inflated and tagged with a holder. Recycled rows reuse the holder stored in
    // their tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.partnerslist_items, parent, false);

      holder = new PartnerViewHolder();
      holder.logo = (ImageView) convertView.findViewById(R.id.imageView_partnerslist_item);
      holder.nameView =
          (TextView) convertView.findViewById(R.id.textView_partnerslist_item_name);
      holder.descView =
          (TextView) convertView.findViewById(R.id.textView_partnerslist_item_desc);

      convertView.setTag(holder);
    } else {
      holder = (PartnerViewHolder) convertView.getTag();
    }

    Partner pa = partners.get(position);

    holder.nameView.setSingleLine();
    holder.nameView.setText(pa.getName());
    holder.nameView.setTextColor(design.getTextColor());

    holder.descView.setSingleLine();
    String desc = pa.getDesc();
    // Tabs become three spaces and newlines are dropped to fit one line. "A\tB\nC" becomes "A
    // BC".
    holder.descView.setText(desc == null ? null : desc.replace("\t", "   ").replace("\n", ""));
    holder.descView.setTextColor(design.getTextColor());

    // Visibility is set in both branches because a recycled row may still show the previous
    // partner's logo.
    if (!TextUtils.isEmpty(pa.getIcon())) {
      ImageLoader.load(context, pa.getIcon())
          .into(holder.logo);
      holder.logo.setVisibility(View.VISIBLE);
    } else {
      holder.logo.setVisibility(View.GONE);
    }

    // Positions 0, 2, … get the odd selector and 1, 3, … the even one, so rows are counted from
    // one.
    if (position % 2 == 1) {
      convertView.setBackgroundDrawable(design.getEvenSelector());
    } else {
      convertView.setBackgroundDrawable(design.getOddSelector());
    }
    return convertView;
  }
}
