// Stand-in for Picasso.Listener's obfuscated name: extends com.squareup.picasso.Picasso.Listener.
package com.f.b;

import android.net.Uri;

import com.squareup.picasso.Picasso;

public interface ah extends Picasso.Listener {

    void a(ae picasso, Uri uri, Exception exception);

    @Override
    default void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        a(new ae(picasso), uri, exception);
    }
}
