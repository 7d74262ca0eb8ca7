package com.alsadex.modules.lns.details.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.f.b.ai;
import com.f.b.ax;
import com.alsadex.common.ui.CircularBitmapDrawable;

/**
 * Shows a loaded bitmap cropped to a circle in the avatar view and makes it visible. The other
 * callbacks leave the view untouched.
 */
class AvatarTarget implements ax {

    final LnsHeaderView hostView;

    AvatarTarget(LnsHeaderView hostView) {
        this.hostView = hostView;
    }

    @Override
    public void a(final Bitmap bitmap, ai loadedFrom) {
        CircularBitmapDrawable drawable = new CircularBitmapDrawable(hostView.getContext(), bitmap);
        hostView.avatarView.setImageDrawable(drawable);
        hostView.avatarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(Drawable drawable) {

    }

    @Override
    public void b(Drawable drawable) {

    }
}
