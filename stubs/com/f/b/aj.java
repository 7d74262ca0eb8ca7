// Stand-in for Picasso.Priority's obfuscated name: mirrors com.squareup.picasso.Picasso.Priority.
package com.f.b;

import com.squareup.picasso.Picasso;

public enum aj {
    LOW, NORMAL, HIGH;

    Picasso.Priority real() {
        return Picasso.Priority.valueOf(name());
    }
}
