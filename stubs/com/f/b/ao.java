// Stand-in for Picasso's Request under its obfuscated name: wraps com.squareup.picasso.Request (field d = uri).
package com.f.b;

import android.net.Uri;

import com.squareup.picasso.Request;

public class ao {

    public final Uri d;

    ao(Request real) {
        d = real.uri;
    }
}
