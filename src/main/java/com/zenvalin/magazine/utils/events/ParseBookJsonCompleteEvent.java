package com.zenvalin.magazine.utils.events;

import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.models.Issue;

/**
 * Posted by ParseBookJsonJob with the Book read from the issue's book.json.
 */
public class ParseBookJsonCompleteEvent {

    private final Issue issue;
    /**
     * Built from the issue's book.json and given the issue's name as its magazine name before
     * posting.
     */
    private final Book book;

    public ParseBookJsonCompleteEvent(Issue issue, Book book) {
        this.issue = issue;
        this.book = book;
    }

    public Issue getIssue() {
        return issue;
    }

    public Book getBook() {
        return book;
    }
}
