// Stand-in for OkHttp's Response.Builder under an obfuscated name: wraps com.squareup.okhttp.Response.Builder.
package com.f.a;

import com.squareup.okhttp.Response;

public class ag {

    private final Response.Builder real;

    ag(Response.Builder real) {
        this.real = real;
    }

    public ag a(ah body) {
        real.body(body);
        return this;
    }

    public af a() {
        return af.wrap(real.build());
    }
}
