// Stand-in for OkHttp's Request under its obfuscated name: wraps com.squareup.okhttp.Request.
package com.f.a;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.net.URI;

public class ac {

    final Request real;

    ac(Request real) {
        this.real = real;
    }

    public URI b() throws IOException {
        return real.uri();
    }

    public ad g() {
        return new ad(real.newBuilder());
    }
}
