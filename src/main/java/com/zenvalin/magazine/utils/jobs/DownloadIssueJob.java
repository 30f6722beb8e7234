package com.zenvalin.magazine.utils.jobs;

import com.zenvalin.magazine.managers.DownloadManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.DownloadIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueErrorEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueProgressEvent;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

/**
 * Downloads an issue's zip into the app's private files, posting DownloadIssueProgressEvent as it
 * goes, then DownloadIssueCompleteEvent, or DownloadIssueErrorEvent on failure. A cancelled
 * download posts nothing. Not persisted.
 */
public class DownloadIssueJob extends Job {

  private final Issue issue;
  // Written on the job's thread and read or cancelled from the main thread.
  private volatile DownloadManager downloadManager;
  private volatile boolean cancelled;
  private volatile boolean completed;

  public DownloadIssueJob(Issue issue) {
    // Same group as the issue's other jobs, so its extract or archive never overlaps the download.
    super(new Params(Priority.MID).setPersistent(false).setGroupId(issue.getName()));
    this.issue = issue;
    cancelled = false;
    completed = false;
  }

  @Override
  public void onAdded() {

  }

  @Override
  public void onRun() throws Throwable {
    // Progress events are posted from the job's thread, once per callback from the manager.
    downloadManager = new DownloadManager(issue.getUrl()) {
      @Override
      public void onDownloadProgress(int percentage, long downloadedBytes, long totalBytes) {
        EventBus.getDefault().post(new DownloadIssueProgressEvent(issue, percentage, downloadedBytes, totalBytes));
      }
    };
    // A cancel that came before the job started stops the download at its first chunk.
    if (cancelled) downloadManager.cancel();

    try {
      // The zip file name is the one ExtractIssueJob later opens from the private files directory.
      downloadManager.download(issue.getZipFileName());
    } catch (Exception e) {
      // Set before the error is posted, so a handler checking isCompleted sees the job as ended.
      completed = true;
      EventBus.getDefault().post(new DownloadIssueErrorEvent(issue, e));
      return;
    }

    completed = true;
    // A cancelled download returns normally here and posts no event, but completed is still true.
    if (!downloadManager.isCancelled()) EventBus.getDefault().post(new DownloadIssueCompleteEvent(issue));
  }

  /**
   * True once the job has ended, whether it succeeded, failed or was cancelled.
   */
  public boolean isCompleted() {
    return completed;
  }

  public void cancel() {
    cancelled = true;
    // Null before onRun has created the manager; onRun then sees cancelled and cancels the new
    // one.
    if (downloadManager != null) downloadManager.cancel();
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
