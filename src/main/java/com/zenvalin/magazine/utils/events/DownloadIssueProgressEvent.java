/*
 * Carries one snapshot of an issue's download: the percent reached and the byte counts behind it,
 * all set at construction and read back through getters.
 */
package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted by DownloadIssueJob each time the whole-percent progress of an issue's download grows.
 */
public class DownloadIssueProgressEvent {

    private final Issue issue;
    private final int progress;
    private final long bytesSoFar;
    private final long totalBytes;

    /**
     * Values are stored as given; nothing checks that progress agrees with bytesSoFar over
     * totalBytes.
     */
    public DownloadIssueProgressEvent(Issue issue, int progress, long bytesSoFar, long totalBytes) {
        this.issue = issue;
        this.progress = progress;
        this.bytesSoFar = bytesSoFar;
        this.totalBytes = totalBytes;
    }

    public Issue getIssue() {
        return issue;
    }

    public int getProgress() {
        return progress;
    }

    public long getBytesSoFar() {
        return bytesSoFar;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
