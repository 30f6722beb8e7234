package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted by Issue.sendUpdateEvent whenever the issue's status or data changed, so its cell redraws.
 */
public class IssueDataUpdatedEvent {

    /**
     * The issue whose cell redraws; the event does not say what changed.
     */
    private final Issue issue;

    public IssueDataUpdatedEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}
