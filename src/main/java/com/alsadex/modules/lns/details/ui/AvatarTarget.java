/*
 * Receives the avatar bitmap Picasso loads for a header, wraps it in a circular drawable and shows
 * it in the header's avatar view. Failures and the pre-load placeholder are ignored, so the avatar
 * keeps the INVISIBLE or other state loadImage gave it.
 */
package com.alsadex.modules.lns.details.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alsadex.common.ui.CircularBitmapDrawable;

class AvatarTarget implements Target {

    final LnsHeaderView hostView;

    AvatarTarget(LnsHeaderView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        CircularBitmapDrawable drawable = new CircularBitmapDrawable(hostView.getContext(), bitmap);
        hostView.avatarView.setImageDrawable(drawable);
        hostView.avatarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
