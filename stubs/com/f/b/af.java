// Stand-in for Picasso.Builder's obfuscated name: wraps com.squareup.picasso.Picasso.Builder.
package com.f.b;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class af {

    private final Picasso.Builder real;

    public af(Context context) {
        real = new Picasso.Builder(context);
    }

    public af a(ad downloader) {
        real.downloader(downloader);
        return this;
    }

    public af a(ar requestHandler) {
        real.addRequestHandler(requestHandler);
        return this;
    }

    public af a(ah listener) {
        real.listener(listener);
        return this;
    }

    public ae a() {
        return new ae(real.build());
    }
}
