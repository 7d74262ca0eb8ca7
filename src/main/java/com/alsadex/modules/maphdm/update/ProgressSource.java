/*
 * Forwarding source that adds each read to a running total. After every read it calls the body's
 * listener with that total, the delegate's content length, and whether end of stream was reached.
 */
package com.alsadex.modules.maphdm.update;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

class ProgressSource extends ForwardingSource {
    final ProgressResponseBody responseBody;
    long totalRead = 0;

    ProgressSource(ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // A read of -1 signals end of stream and adds nothing. For example, reads of 4096, 2000
        // and then -1 report 4096, 6096 and 6096, with completed true only on the last call.
        totalRead += bytesRead != -1 ? bytesRead : 0;
        responseBody.listener.onProgress(totalRead, responseBody.delegate.contentLength(), bytesRead == -1);
        return bytesRead;
    }
}
