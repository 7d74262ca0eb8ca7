/*
 * Keeps a grid cell's thumbnail view, stored in the cell's tag for reuse.
 */
package com.alsadex.modules.media.pictures;

import android.widget.ImageView;

class PictureViewHolder {
    final PicturesAdapter adapter;
    ImageView thumb;

    PictureViewHolder(PicturesAdapter adapter) {
        this.adapter = adapter;
    }
}
