/*
 * Reports progress by placing a counting ForwardingSource between the wrapped body's source and
 * one lazily created buffer, while content type and length come straight from the wrapped body.
 * Counting and listener calls happen only as the consumer pulls bytes through source(), so
 * progress moves at the reader's pace and stops if reading stops.
 */
package com.dralaren.warman.data.network.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A {@link ResponseBody} that wraps another one and reports the read progress of its source
 * to a {@link ProgressListener}.
 */
public class ProgressResponseBody extends ResponseBody{

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody,
                                ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffer is built once and reused, so repeated source() calls share one counter.
        // Wrapping again would start a second count over the same stream.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source
                    ()));
        }
        return bufferedSource;
    }

    private Source wrapSource
            (Source source) {
        return new ForwardingSource(source) {

            // Running total for this wrapped source. The -1 end marker is never added to it.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink,
                                      long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Example: reads of 8192 bytes, then 1808, then -1 report 8192, 10000, and finally
                // 10000 with true. contentLength may be -1 when the size is unknown, and that
                // passes through as the total.
                progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
