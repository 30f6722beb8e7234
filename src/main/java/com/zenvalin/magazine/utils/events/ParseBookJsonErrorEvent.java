package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Issue;

/**
 * Posted when an issue's book.json is missing or cannot be read.
 */
public class ParseBookJsonErrorEvent {

    private final Issue issue;
    /**
     * An Exception naming the file when book.json could not be read, or the JSONException from
     * building the Book.
     */
    private final Throwable throwable;

    public ParseBookJsonErrorEvent(Issue issue, Throwable throwable) {
        this.issue = issue;
        this.throwable = throwable;
    }

    public Issue getIssue() {
        return issue;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
