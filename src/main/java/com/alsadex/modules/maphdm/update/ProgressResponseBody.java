package com.alsadex.modules.maphdm.update;

import com.f.a.ah;
import com.f.a.z;

import d.f;
import d.n;
import d.t;

/**
 * Wraps a response body so reading its source reports progress, keeping the same content type and
 * length.
 */
public class ProgressResponseBody extends ah {
    final ah delegate;
    final ProgressListener listener;
    private f bufferedSource;

    public ProgressResponseBody(ah delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public z a() {
        return delegate.a();
    }

    @Override
    public long b() {
        return delegate.b();
    }

    @Override
    public f c() {
        // Built once and cached, so every caller reads through the same source and progress
        // counting is not restarted.
        if (bufferedSource == null) {
            bufferedSource = n.a(wrapSource(delegate.c()));
        }
        return bufferedSource;
    }

    private t wrapSource(t source) {
        return new ProgressSource(this, source);
    }
}
