package com.alsadex.modules.maphdm.update;

import com.f.a.af;
import com.f.a.x;
import com.f.a.y;

import java.io.IOException;

/**
 * Swaps each response body for one that reports read progress to the service's listener.
 */
class ProgressInterceptor implements x {
    final UpdateService service;

    ProgressInterceptor(UpdateService service) {
        this.service = service;
    }

    @Override
    public af a(y chain) throws IOException {
        af originalResponse = chain.a(chain.a());
        return originalResponse.i()
                .a(new ProgressResponseBody(originalResponse.h(), service.progressListener)).a();
    }
}
