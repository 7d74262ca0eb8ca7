// Stand-in for OkHttp's Call under an obfuscated name: wraps com.squareup.okhttp.Call.
package com.f.a;

import com.squareup.okhttp.Call;

import java.io.IOException;

public class i {

    private final Call real;

    i(Call real) {
        this.real = real;
    }

    public af a() throws IOException {
        return af.wrap(real.execute());
    }
}
