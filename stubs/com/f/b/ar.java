// Stand-in for Picasso's RequestHandler under its obfuscated name: extends com.squareup.picasso.RequestHandler.
package com.f.b;

import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public abstract class ar extends RequestHandler {

    public abstract boolean a(ao data);

    public abstract as a(ao request, int networkPolicy) throws IOException;

    @Override
    public final boolean canHandleRequest(Request data) {
        return a(new ao(data));
    }

    @Override
    public final Result load(Request request, int networkPolicy) throws IOException {
        as result = a(new ao(request), networkPolicy);
        return result != null ? result.real : null;
    }
}
