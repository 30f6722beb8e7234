package com.zenvalin.magazine.models;

import android.content.Context;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.events.IssueDataUpdatedEvent;
import com.zenvalin.magazine.utils.jobs.DownloadIssueJob;
import com.zenvalin.magazine.utils.jobs.ExtractIssueJob;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One issue of the manifest, keyed by its name. Its zip is downloaded to "<name>.zip" in the app's
 * files and unpacked into the directory "<name>" beside it.
 */
public class Issue {
    // ===========================================================
    // Properties
    // ===========================================================
    /**
     * "none" lets getStatus work the state out (downloaded, remote, purchased, purchasable,
     * unpriced or unlockable). Any other value is a state set from outside, such as connecting,
     * downloading, extracting, opening or purchasing, and is returned as it is.
     */
    public String status = "none";
    /**
     * Fixes both file names: for "march" the zip is "march.zip" and the content directory "march".
     */
    private final String name;
    private String id;
    private String title;
    private String productId;
    private String info;
    private String date;
    private Date objDate;
    private String cover;
    private String unlockType;
    private String url;
    private int size;
    private long lastUpdated;
    private boolean updateAvailable;
    private boolean coverChanged;
    private boolean urlChanged;
    private boolean purchased;
    private SkuDetails sku;
    /**
     * Starts empty, so isInCategory is false for every category until setCategories runs.
     */
    private List<String> categories = new ArrayList<>();
    /**
     * Null until setScreenShots runs.
     */
    private List<String> screenShots;
    private DownloadIssueJob downloadIssueJob;
    private ExtractIssueJob extractIssueJob;

    // ===========================================================
    // Constructor
    // ===========================================================
    public Issue(String name) {
        this.name = name;
    }

    // ===========================================================
    // Public methods
    // ===========================================================
    public String getStatus() {
        if (!status.equals("none")) return status;

        // Checks run in order and the first match wins: an extracted issue reads "downloaded" even
        // when it is paid and not purchased.
        if (isExtracted()) return "downloaded";
        // A free issue never reaches the purchase checks.
        if ("free".equals(unlockType)) return "remote";
        // Bought in the store or reported as owned by the server, whatever the unlock type.
        if (purchased) return "purchased";
        // Without store details there is no price to show or product to buy yet.
        if ("paid".equals(unlockType)) return (sku != null) ? "purchasable" : "unpriced";
        if ("subscribe".equals(unlockType) && IssueCollection.getInstance().getIsSubscribed()) return "remote";
        // Also the answer for a null or unknown unlock type, and for "subscribe" without an active
        // subscription.
        return "unlockable";
    }

    /**
     * Tells every cell showing this issue to redraw.
     */
    public void sendUpdateEvent() {
        EventBus.getDefault().post(new IssueDataUpdatedEvent(this));
    }

    public void startDownloadIssueJob() {
        // Set before queuing so getStatus reports "connecting" while the job waits to run.
        status = "connecting";
        downloadIssueJob = new DownloadIssueJob(this);
        ApplicationManager.getInstance().getJobManager().addJobInBackground(downloadIssueJob);
    }

    /**
     * The download stops at its next chunk and deletes the partial zip; no event follows.
     */
    public void cancelDownloadJob() {
        // Only valid after startDownloadIssueJob; before that the job is null. Status returns to
        // "none" so getStatus works the state out again.
        downloadIssueJob.cancel();
        status = "none";
    }

    public void startExtractIssueJob() {
        // Same order as the download: the status shows "extracting" before the job is queued.
        status = "extracting";
        extractIssueJob = new ExtractIssueJob(this);
        ApplicationManager.getInstance().getJobManager().addJobInBackground(extractIssueJob);
    }

    /**
     * True while the zip is on disk, that is from the start of its download until it is unpacked.
     */
    public boolean isDownloaded() {
        return getFile(getZipFileName()).exists();
    }

    /**
     * True from the start of a download until its job ends, whatever the outcome.
     */
    public boolean isDownloading() {
        // False before the first download starts, since the job is still null.
        return downloadIssueJob != null && !downloadIssueJob.isCompleted();
    }

    public boolean isExtracted() {
        // Only the directory's existence is checked, not what is in it.
        return getFile(name).isDirectory();
    }

    public boolean isExtracting() {
        // False before the first extraction, since the job is still null.
        return extractIssueJob != null && !extractIssueJob.isCompleted();
    }

    public boolean isInCategory(String category) {
        return categories.contains(category);
    }

    // ===========================================================
    // Private methods
    // ===========================================================
    private File getFile(String fileName) {
        Context context = ApplicationManager.getInstance().getApplicationContext();
        // Resolves to the app's files directory joined with fileName, so "march.zip" and "march"
        // sit side by side.
        return new File(context.getFileStreamPath(fileName).getParent(), fileName);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public String getName() {
        return name;
    }

    public String getZipFileName() {
        return name + ".zip";
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Date getObjDate() {
        return objDate;
    }

    public void setObjDate(Date objDate) {
        this.objDate = objDate;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = unlockType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public void setCoverChanged(boolean coverChanged) {
        this.coverChanged = coverChanged;
    }

    public void setUrlChanged(boolean urlChanged) {
        this.urlChanged = urlChanged;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public SkuDetails getSku() {
        return sku;
    }

    public void setSku(SkuDetails sku) {
        this.sku = sku;
    }

    /**
     * The store's price text, or null until store details arrive.
     */
    public String getPrice() {
        return (sku != null) ? sku.priceText : null;
    }

    public List<String> getCategories() {
        // Returns the live list; changes made by the caller change the issue's categories.
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getScreenShots() {
        return screenShots;
    }

    public void setScreenShots(List<String> screenShots) {
        this.screenShots = screenShots;
    }
}
