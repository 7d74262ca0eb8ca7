// Stand-in for Picasso's Transformation under its obfuscated name: extends com.squareup.picasso.Transformation.
package com.f.b;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public interface az extends Transformation {

    Bitmap a(Bitmap source);

    String a();

    @Override
    default Bitmap transform(Bitmap source) {
        return a(source);
    }

    @Override
    default String key() {
        return a();
    }
}
