// Stand-in for OkHttp's Interceptor.Chain under its obfuscated name: wraps com.squareup.okhttp.Interceptor.Chain.
package com.f.a;

import com.squareup.okhttp.Interceptor;

import java.io.IOException;

public class y {

    private final Interceptor.Chain real;

    y(Interceptor.Chain real) {
        this.real = real;
    }

    public ac a() {
        return new ac(real.request());
    }

    public af a(ac request) throws IOException {
        return af.wrap(real.proceed(request.real));
    }
}
