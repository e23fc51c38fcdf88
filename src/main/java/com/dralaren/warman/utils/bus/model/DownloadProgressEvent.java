package com.dralaren.warman.utils.bus.model;

/**
 * Posted on the RxBus while a download runs: bytes read so far, the whole length, and whether it
 * has finished.
 */
public class DownloadProgressEvent {
    private final long progress;
    private final long total;
    private final boolean done;

    public DownloadProgressEvent(long progress, long total, boolean done) {
        this.progress = progress;
        this.total = total;
        this.done = done;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public boolean isDone() {
        return done;
    }
}
