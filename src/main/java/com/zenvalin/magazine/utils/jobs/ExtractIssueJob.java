package com.zenvalin.magazine.utils.jobs;

import android.content.Context;

import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.ExtractIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueErrorEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueProgressEvent;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks an issue's downloaded zip into the directory named after the issue in the app's private
 * files, posting ExtractIssueProgressEvent per whole percent of entries, then
 * ExtractIssueCompleteEvent, or ExtractIssueErrorEvent on failure. The zip is deleted either way,
 * so a broken download is not unpacked again. Not persisted.
 */
public class ExtractIssueJob extends Job {

  private final Issue issue;
  private volatile boolean completed;

  public ExtractIssueJob(Issue issue) {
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
    // A file stream path lies in the app's private files directory, so its parent is that
    // directory.
    String filesDir = context.getFileStreamPath(issue.getName()).getParent();
    File zip = new File(filesDir, issue.getZipFileName());
    File contentDir = new File(filesDir, issue.getName());

    IOException error = null;
    try {
      unzip(zip, contentDir);
    } catch (IOException e) {
      error = e;
    }
    // Only IOException is caught above; any other throwable from unzip leaves onRun before this
    // line.
    zip.delete();
    // Set before the final event is posted, so the issue no longer reads as extracting.
    completed = true;

    if (error != null) EventBus.getDefault().post(new ExtractIssueErrorEvent(issue, error));
    else EventBus.getDefault().post(new ExtractIssueCompleteEvent(issue));
  }

  /**
   * True once the job has ended, whether the zip was unpacked or not.
   */
  public boolean isCompleted() {
    return completed;
  }

  private void unzip(File zip, File targetDir) throws IOException {
    ZipFile zipFile = new ZipFile(zip);
    try {
      // An empty zip never enters the loop, so no progress is posted and total is never divided
      // by.
      int total = zipFile.size();
      int done = 0;
      int percentComplete = 0;
      byte[] buffer = new byte[1024*4];
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        File target = new File(targetDir, entry.getName());
        if (entry.isDirectory()) {
          target.mkdirs();
        } else {
          // A zip need not list directory entries, so each file's parent is created before it is
          // written.
          target.getParentFile().mkdirs();
          InputStream input = zipFile.getInputStream(entry);
          OutputStream output = new FileOutputStream(target);
          try {
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
              output.write(buffer, 0, bytesRead);
            }
          } finally {
            output.close();
            input.close();
          }
        }

        done++;
        // only publish if the whole percentage has changed
        int percentage = (int)((float)done / (float)total * 100f);
        if (percentage > percentComplete) {
          percentComplete = percentage;
          EventBus.getDefault().post(new ExtractIssueProgressEvent(issue, percentComplete));
        }
      }
    } finally {
      // Closed here, before onRun deletes the zip file.
      zipFile.close();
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
