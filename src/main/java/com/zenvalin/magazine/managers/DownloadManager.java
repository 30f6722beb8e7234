/*
 * Downloads one URL into an app-private file and reports progress through an overridable hook.
 * download runs createTargetFile, prepareDownload and downloadToFile in that order. It maps
 * connection, URL, file and other I/O failures to exceptions with localized messages, and its
 * finally block runs cleanup on every path to release the stream, the file and the connection.
 * Another thread may call cancel to stop the read loop.
 */
package com.zenvalin.magazine.managers;

import android.content.Context;
import android.webkit.URLUtil;

import com.zenvalin.magazine.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownloadManager {

    private static final String TAG = "DownloadManager";

    private final String url;
    /**
     * Set by cancel, possibly from another thread, and checked once per chunk in downloadToFile.
     */
    private boolean cancelled = false;
    private String targetFileName;
    /**
     * The last published whole percent. It starts at 0 and only rises, so each new percent is
     * reported at most once.
     */
    private int percentComplete;

    private FileOutputStream targetFileOutput;
    private HttpURLConnection connection = null;
    private HttpsURLConnection secureConnection = null;
    private InputStream inputStream;
    /**
     * Content length from the response header, or -1 when the server sends none.
     */
    private long totalBytes;

    public DownloadManager(String url) {
        this.url = url;
        percentComplete = 0;
    }

    public void download(String targetFileName) throws Exception {
        this.targetFileName = targetFileName;
        try {
            // create the output file and prepare the download
            createTargetFile();
            prepareDownload();
            // download file in 4 KiB bites
            downloadToFile();
        } catch (ConnectException e) {
            // Catch order matters: the first three exceptions are IOException subclasses, so they
            // must come before the IOException clause. Any non-I/O exception passes through
            // unchanged, and cleanup still runs.
            throw new Exception(ApplicationManager.getInstance().getString(R.string.ERROR_DOWNLOAD_TASK_CONNECT));
        } catch (MalformedURLException e) {
            throw new Exception(ApplicationManager.getInstance().getString(R.string.ERROR_DOWNLOAD_TASK_MALFORMED_URL));
        } catch (FileNotFoundException e) {
            throw new Exception(ApplicationManager.getInstance().getString(R.string.ERROR_DOWNLOAD_TASK_FILE_NOT_FOUND));
        } catch (IOException e) {
            throw new Exception(ApplicationManager.getInstance().getString(R.string.ERROR_DOWNLOAD_TASK_IO));
        } finally {
            cleanup();
        }
    }

    /**
     * The read loop checks the flag once per chunk, deletes the partial file and stops.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Open the connection and start downloading the file.
     */
    private void prepareDownload() throws Exception {
        final URL url = new URL(this.url);
        // Both branches do the same work; the URL scheme only decides whether the connection is
        // cast to HttpsURLConnection or HttpURLConnection.
        if (URLUtil.isHttpsUrl(this.url)) {
            secureConnection = (HttpsURLConnection) url.openConnection();
            secureConnection.setUseCaches(true);
            totalBytes = secureConnection.getContentLength();
            // Reading the length or the stream triggers the actual request, so network errors are
            // raised here and then mapped by download.
            inputStream = secureConnection.getInputStream();
        } else {
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(true);
            totalBytes = connection.getContentLength();
            inputStream = connection.getInputStream();
        }
    }

    /**
     * Download the file 4KiB bites and write them on the targetFile
     */
    private void downloadToFile() throws IOException {
        final byte[] buffer = new byte[1024*4];
        long downloadedBytes = 0;
        int bytesRead;

        while ((bytesRead = inputStream.read(buffer)) != -1) {
            if (isCancelled()) {
                // A cancelled download deletes the partial file and leaves the loop; download then
                // returns normally without throwing.
                deleteTargetFile();
                break;
            }
            if (bytesRead > 0) {
                // With an unknown length of -1, no progress is counted or reported, but every
                // chunk is still written.
                if (totalBytes != -1) {
                    downloadedBytes += bytesRead;
                    // For example, 2,048 of 10,000 bytes gives 20.48, which is truncated to 20; it
                    // is published only if it is above the last reported value.
                    final int percentage = (int)((float)downloadedBytes / (float)totalBytes * 100f);
                    // only publish if status has changed
                    if (percentage > percentComplete) {
                        percentComplete = percentage;
                        onDownloadProgress(percentComplete, downloadedBytes, totalBytes);
                    }
                }
                targetFileOutput.write(buffer, 0, bytesRead);
            }
        }

        targetFileOutput.close();
    }

    private boolean deleteTargetFile() {
        // Builds the path from the parent of getFileStreamPath, the same directory that
        // openFileOutput writes to.
        final File file = new File(ApplicationManager.getInstance().getApplicationContext().getFileStreamPath(targetFileName).getParent(), targetFileName);
        return file.exists() && file.delete();
    }

    private void createTargetFile() throws Exception {
        // MODE_PRIVATE truncates any existing file with this name, so a repeated download starts
        // from an empty file.
        targetFileOutput = ApplicationManager.getInstance().getApplicationContext().openFileOutput(targetFileName, Context.MODE_PRIVATE);
    }

    private void cleanup() {
        try {
            if (inputStream != null) inputStream.close();
            if (targetFileOutput != null) targetFileOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        if (secureConnection != null) {
            secureConnection.disconnect();
            secureConnection = null;
        }
    }

    /**
     * Empty hook, called on the thread running download; subclasses override it to show progress.
     */
    public void onDownloadProgress(int percentage, long downloadedBytes, long totalBytes) {}
}
