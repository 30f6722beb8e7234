package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted by ArchiveIssueJob once the issue's content directory has been deleted.
 */
public class ArchiveIssueCompleteEvent {

    /**
     * Holds the Issue object as passed in, so listeners get that instance itself.
     */
    private final Issue issue;

    public ArchiveIssueCompleteEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}
