/*
 * Caches one partner row's logo, name and description views so recycled rows skip lookups.
 */
package com.alsadex.modules.info.partners;

import android.widget.ImageView;
import android.widget.TextView;

class PartnerViewHolder {
  public ImageView logo;

  public TextView nameView;

  public TextView descView;
}
