/*
 * Receives byte progress. ProgressResponseBody passes true as the flag once its source is
 * exhausted.
 */
package com.dralaren.warman.data.network.progress;

public interface ProgressListener {
    void onProgress(long current, long total, boolean download);
}
