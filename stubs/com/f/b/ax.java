// Stand-in for Picasso's Target under its obfuscated name: extends com.squareup.picasso.Target.
package com.f.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public interface ax extends Target {

    void a(Bitmap bitmap, ai from);

    void a(Drawable errorDrawable);

    void b(Drawable placeHolderDrawable);

    @Override
    default void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        a(bitmap, ai.of(from));
    }

    @Override
    default void onBitmapFailed(Drawable errorDrawable) {
        a(errorDrawable);
    }

    @Override
    default void onPrepareLoad(Drawable placeHolderDrawable) {
        b(placeHolderDrawable);
    }
}
