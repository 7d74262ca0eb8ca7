// Stand-in for Picasso.LoadedFrom's obfuscated name: mirrors com.squareup.picasso.Picasso.LoadedFrom.
package com.f.b;

import com.squareup.picasso.Picasso;

public enum ai {
    MEMORY, DISK, NETWORK;

    static ai of(Picasso.LoadedFrom from) {
        return valueOf(from.name());
    }

    Picasso.LoadedFrom real() {
        return Picasso.LoadedFrom.valueOf(name());
    }
}
