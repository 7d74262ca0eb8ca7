// Stand-in for Picasso's obfuscated name: wraps com.squareup.picasso.Picasso.
package com.f.b;

import android.net.Uri;

import com.squareup.picasso.Picasso;

public class ae {

    final Picasso real;

    ae(Picasso real) {
        this.real = real;
    }

    public aq a(String path) {
        return new aq(real.load(path));
    }

    public aq a(Uri uri) {
        return new aq(real.load(uri));
    }

    public aq a(int resourceId) {
        return new aq(real.load(resourceId));
    }

    public aq load(String path) {
        return a(path);
    }

    public aq load(int resourceId) {
        return a(resourceId);
    }

    public void b(Uri uri) {
        real.invalidate(uri);
    }
}
