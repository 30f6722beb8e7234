package com.zenvalin.magazine.utils.jobs;

import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.ParseBookJsonCompleteEvent;
import com.zenvalin.magazine.utils.events.ParseBookJsonErrorEvent;
import com.zenvalin.magazine.utils.helper.FileHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads book.json from an extracted issue's content directory and posts
 * ParseBookJsonCompleteEvent with the Book, named after the issue, or ParseBookJsonErrorEvent.
 * Not persisted.
 */
public class ParseBookJsonJob extends Job {

  private static final String BOOK_JSON = "book.json";

  private final Issue issue;

  public ParseBookJsonJob(Issue issue) {
    // Opening is what the reader waits for, so it runs ahead of downloads.
    super(new Params(Priority.HIGH).setPersistent(false).setGroupId(issue.getName()));
    this.issue = issue;
  }

  @Override
  public void onAdded() {

  }

  @Override
  public void onRun() throws Throwable {
    // Null when book.json is missing or is not a JSON object.
    JSONObject json = FileHelper.getJsonObjectFromFile(new File(AppConfiguration.getPrivateMagazineAssetPath(issue.getName()) + BOOK_JSON));
    if (json == null) {
      // FileHelper reports no cause, so an Exception naming the file and the issue is posted.
      EventBus.getDefault().post(new ParseBookJsonErrorEvent(issue, new Exception("Could not read " + BOOK_JSON + " of " + issue.getName())));
      return;
    }

    try {
      Book book = new Book(json);
      // Set after the constructor has run, so the issue's name is the one the Book carries.
      book.setMagazineName(issue.getName());
      EventBus.getDefault().post(new ParseBookJsonCompleteEvent(issue, book));
    } catch (JSONException e) {
      EventBus.getDefault().post(new ParseBookJsonErrorEvent(issue, e));
    }
  }

  @Override
  protected void onCancel() {

  }

  @Override
  protected boolean shouldReRunOnThrowable(Throwable throwable) {
    // Failures are never retried.
    return false;
  }
}
