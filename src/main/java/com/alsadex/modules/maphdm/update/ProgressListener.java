/*
 * Receives the cumulative bytes read, the expected total, and an end-of-stream flag.
 */
package com.alsadex.modules.maphdm.update;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean completed);
}
