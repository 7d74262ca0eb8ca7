package com.alsadex.modules.lns.details.adapters;

import android.view.View;

import com.alsadex.libs.delegateadapter.AbstractViewHolder$GalleryViewHolder;

/**
 * Click listener for one gallery button; it remembers the button's index in the file list.
 */
class GalleryDelegateAdapter$1 implements View.OnClickListener {

    final int position;
    final GalleryDelegateAdapter adapter;
    GalleryDelegateAdapter$1(GalleryDelegateAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The holder is read from the view when the click happens, not captured earlier, so a
        // recycled row reports the field it currently shows.
        AbstractViewHolder$GalleryViewHolder holder = (AbstractViewHolder$GalleryViewHolder) v.getTag();
        if (holder != null) {
            adapter.onItemClick(v.getContext(), holder, position);
        }
    }
}
