// Stand-in for OkHttp's MediaType under its obfuscated name: wraps com.squareup.okhttp.MediaType.
package com.f.a;

import com.squareup.okhttp.MediaType;

public class z {

    final MediaType real;

    private z(MediaType real) {
        this.real = real;
    }

    static z wrap(MediaType real) {
        return real != null ? new z(real) : null;
    }
}
