// Stand-in for Picasso's OkHttpDownloader under its obfuscated name: extends com.squareup.picasso.OkHttpDownloader.
package com.f.b;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.OkHttpDownloader;

import java.io.IOException;

public class ad extends OkHttpDownloader {

    public ad(Context context) {
        super(context);
    }

    public p a(Uri uri, int networkPolicy) throws IOException {
        return p.of(super.load(uri, networkPolicy));
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        return a(uri, networkPolicy);
    }
}
