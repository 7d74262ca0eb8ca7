// Stand-in for Picasso's Callback under its obfuscated name: extends com.squareup.picasso.Callback.
package com.f.b;

import com.squareup.picasso.Callback;

public interface f extends Callback {

    void a();

    void b();

    @Override
    default void onSuccess() {
        a();
    }

    @Override
    default void onError() {
        b();
    }
}
