package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted by DownloadIssueJob once the issue's zip is fully written to the app's files.
 */
public class DownloadIssueCompleteEvent {

    private final Issue issue;

    /**
     * After this the zip exists, so isDownloaded reports true until unpacking.
     */
    public DownloadIssueCompleteEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}
