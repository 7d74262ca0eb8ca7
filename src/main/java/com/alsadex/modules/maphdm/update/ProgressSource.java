package com.alsadex.modules.maphdm.update;

import d.j;
import d.t;

import java.io.IOException;

class ProgressSource extends j {
    final ProgressResponseBody responseBody;
    long totalRead = 0;

    ProgressSource(ProgressResponseBody responseBody, t source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public long a(d.d_2 sink, long byteCount) throws IOException {
        long bytesRead = super.a(sink, byteCount);
        // -1 marks the end of the stream and adds nothing to the total.
        totalRead += bytesRead != -1 ? bytesRead : 0;
        // Called for every read, including the final one, which signals completion.
        responseBody.listener.onProgress(totalRead, responseBody.delegate.b(), bytesRead == -1);
        return bytesRead;
    }
}
