/*
 * Response body that forwards content type and length to the wrapped body. Its source, however, is
 * a ProgressSource, so every read the consumer makes is counted and passed on to the listener.
 */
package com.alsadex.modules.maphdm.update;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    final ResponseBody delegate;
    final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() throws IOException {
        // The wrapped source is created once and cached. Later calls return the same buffer, which
        // keeps one running total and avoids several buffers each pulling part of the same
        // underlying data.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
