// Stand-in for OkHttp's Request.Builder under its obfuscated name: wraps com.squareup.okhttp.Request.Builder.
package com.f.a;

import com.squareup.okhttp.Request;

import java.net.URL;

public class ad {

    private final Request.Builder real;

    public ad() {
        this(new Request.Builder());
    }

    ad(Request.Builder real) {
        this.real = real;
    }

    public ad a(String url) {
        real.url(url);
        return this;
    }

    public ad a(URL url) {
        real.url(url);
        return this;
    }

    public ac a() {
        return new ac(real.build());
    }
}
