// Stand-in for OkHttp's Response under its obfuscated name: wraps com.squareup.okhttp.Response.
package com.f.a;

import com.squareup.okhttp.Response;

public class af {

    final Response real;

    private af(Response real) {
        this.real = real;
    }

    static af wrap(Response real) {
        return real != null ? new af(real) : null;
    }

    public int c() {
        return real.code();
    }

    public boolean d() {
        return real.isSuccessful();
    }

    public ah h() {
        return ah.wrap(real.body());
    }

    public ag i() {
        return new ag(real.newBuilder());
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
