/*
 * Adds nothing to Commons IO's CountingInputStream. getCount throws ArithmeticException once more
 * than Integer.MAX_VALUE bytes have been read, while getByteCount returns a long.
 */
package com.alsadex.libs.io;

import org.apache.commons.io.input.CountingInputStream;

import java.io.InputStream;

/**
 * Stream handed to a JSON parser so that progress can read how many bytes it has consumed
 * (getCount, getByteCount).
 */
public class ByteCountingSource extends CountingInputStream {

    public ByteCountingSource(InputStream in) {
        super(in);
    }
}
