/*
 * Deletes an issue's downloaded content directory in the background and then posts an
 * ArchiveIssueCompleteEvent on the default EventBus. The constructor queues the job at mid
 * priority and does not persist it. Its group id is the issue name, so jobs for the same issue run
 * one after another.
 */
package com.zenvalin.magazine.utils.jobs;

import android.content.Context;

import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.ArchiveIssueCompleteEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ArchiveIssueJob extends Job {

  private final Issue issue;
  private boolean completed;

  public ArchiveIssueJob(Issue issue) {
    super(new Params(Priority.MID).setPersistent(false).setGroupId(issue.getName()));
    this.issue = issue;
    completed = false;
  }

  @Override
  public void onAdded() {

  }

  @Override
  public void onRun() throws Throwable {
    Context context = ApplicationManager.getInstance().getApplicationContext();
    // getFileStreamPath gives a path inside the app's private files folder, so its parent plus the
    // issue name is the issue's content directory.
    File contentDir = new File(context.getFileStreamPath(issue.getName()).getParent(), issue.getName());
    AppConfiguration.deleteDirectory(contentDir.getAbsolutePath());
    completed = true;
    EventBus.getDefault().post(new ArchiveIssueCompleteEvent(issue));
  }

  public boolean isCompleted() {
    return completed;
  }

  @Override
  protected void onCancel() {

  }

  @Override
  protected boolean shouldReRunOnThrowable(Throwable throwable) {
    // A throwable from onRun ends the job without a retry, and no completion event is posted.
    return false;
  }
}
