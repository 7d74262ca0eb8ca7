/*
 * Streams an image by its key through the base class's open, without going through Retrofit.
 */
package com.alsadex.requesters.v3.impl;

import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.request.V3Requester;

import java.io.InputStream;

/**
 * Downloads an image by its key: an absolute URL, or a path under the v3 API.
 */
public class ImageDownloader extends V3Requester {

    public InputStream download(long eventId, String key) throws RequesterException, NetworkException {
        // getStream gives the open connection's stream; nothing here closes it.
        return open(key).getStream();
    }
}
