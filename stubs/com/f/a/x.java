// Stand-in for OkHttp's Interceptor under its obfuscated name: extends com.squareup.okhttp.Interceptor.
package com.f.a;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface x extends Interceptor {

    af a(y chain) throws IOException;

    @Override
    default Response intercept(Chain chain) throws IOException {
        af response = a(new y(chain));
        return response != null ? response.real : null;
    }
}
