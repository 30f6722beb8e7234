package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted by ExtractIssueJob each time the whole-percent share of unpacked zip entries grows.
 */
public class ExtractIssueProgressEvent {

    private final Issue issue;
    /**
     * Whole percent of entries unpacked, not bytes: 30 of 120 entries is 25, however large each
     * is.
     */
    private final int progress;

    public ExtractIssueProgressEvent(Issue issue, int progress) {
        this.issue = issue;
        this.progress = progress;
    }

    public Issue getIssue() {
        return issue;
    }

    public int getProgress() {
        return progress;
    }
}
