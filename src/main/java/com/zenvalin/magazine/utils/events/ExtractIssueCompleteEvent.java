package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted by ExtractIssueJob once the issue's zip has been unpacked into its content directory.
 */
public class ExtractIssueCompleteEvent {

    private final Issue issue;

    /**
     * After this the content directory exists, so isExtracted reports true.
     */
    public ExtractIssueCompleteEvent(Issue issue) {
        this.issue = issue;
    }

    public Issue getIssue() {
        return issue;
    }
}
