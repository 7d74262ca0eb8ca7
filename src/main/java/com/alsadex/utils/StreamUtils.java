/*
 * Copies streams through a fixed buffer, reads a whole stream into UTF-8 text, and wraps a stream
 * in a gzip reader when its first two bytes are the gzip magic number. readToString is built on
 * copy.
 */
package com.alsadex.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Stream copying and reading.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Returns the number of bytes copied. It flushes but closes neither stream, so closing them is
     * the caller's job.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }

    /**
     * Reads the rest of the stream as UTF-8 text and closes it; a read error ends the text where it happened.
     */
    public static String readToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } catch (IOException e) {
            // what was read so far is returned
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // already read
            }
        }
        try {
            // UTF-8 is always supported, so this catch is only there to satisfy the checked
            // exception.
            return out.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stream unpacked when it is gzip-compressed (by its magic number), else the stream as it is.
     */
    public static InputStream decompressIfNeeded(InputStream in) throws IOException {
        BufferedInputStream buffered = new BufferedInputStream(in);
        // Marks the start so the two bytes read for the check can be given back. Without reset the
        // reader would lose them.
        buffered.mark(2);
        int first = buffered.read();
        int second = buffered.read();
        buffered.reset();
        // A stream shorter than two bytes reads -1, so it is returned as it is.
        if (first == 0x1f && second == 0x8b) {
            return new GZIPInputStream(buffered);
        }
        return buffered;
    }
}
