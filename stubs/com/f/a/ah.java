// Stand-in for OkHttp's ResponseBody under its obfuscated name: extends com.squareup.okhttp.ResponseBody.
package com.f.a;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.UncheckedIOException;

import d.f;
import d.n;

public abstract class ah extends ResponseBody {

    public abstract z a();

    public abstract long b();

    public abstract f c();

    @Override
    public MediaType contentType() {
        z type = a();
        return type != null ? type.real : null;
    }

    @Override
    public long contentLength() {
        return b();
    }

    @Override
    public f source() {
        return c();
    }

    public String f() throws IOException {
        return string();
    }

    public static ah a(z contentType, String content) {
        return wrap(ResponseBody.create(contentType != null ? contentType.real : null, content));
    }

    static ah wrap(final ResponseBody real) {
        if (real == null || real instanceof ah) {
            return (ah) real;
        }
        return new ah() {
            @Override
            public z a() {
                return z.wrap(real.contentType());
            }

            @Override
            public long b() {
                try {
                    return real.contentLength();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public f c() {
                try {
                    return n.wrap(real.source());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public void close() throws IOException {
                real.close();
            }
        };
    }
}
