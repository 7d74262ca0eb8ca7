// Stand-in for OkHttpClient's obfuscated name: extends com.squareup.okhttp.OkHttpClient.
package com.f.a;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class aa extends OkHttpClient {

    public void a(long timeout, TimeUnit unit) {
        setConnectTimeout(timeout, unit);
    }

    public void b(long timeout, TimeUnit unit) {
        setReadTimeout(timeout, unit);
    }

    public List<Interceptor> u() {
        return interceptors();
    }

    public List<Interceptor> v() {
        return networkInterceptors();
    }

    public i a(ac request) {
        return new i(newCall(request.real));
    }
}
