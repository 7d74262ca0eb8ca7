// Stand-in for Picasso's RequestHandler.Result under its obfuscated name: wraps com.squareup.picasso.RequestHandler.Result.
package com.f.b;

import android.graphics.Bitmap;

import com.squareup.picasso.RequestHandler;

public class as {

    final RequestHandler.Result real;

    public as(Bitmap bitmap, ai from) {
        real = new RequestHandler.Result(bitmap, from.real());
    }
}
