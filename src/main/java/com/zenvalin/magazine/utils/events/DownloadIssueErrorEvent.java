package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted when an issue's zip could not be downloaded; the throwable carries the message to show.
 */
public class DownloadIssueErrorEvent {

    private final Issue issue;
    private final Throwable throwable;

    public DownloadIssueErrorEvent(Issue issue, Throwable throwable) {
        this.issue = issue;
        this.throwable = throwable;
    }

    public Issue getIssue() {
        return issue;
    }

    public Throwable getThrowable() {
        // Its message is the text shown to the reader, so it should read as a user-facing
        // sentence.
        return throwable;
    }
}
