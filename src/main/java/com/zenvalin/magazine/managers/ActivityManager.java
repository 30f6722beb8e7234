/*
 * Keeps weak references to the current modal, shelf and issue activities so other code can reach a
 * live screen without keeping it in memory. Each setter replaces the earlier reference. Each
 * getter returns the reference itself, which is null until its setter has run, and whose get()
 * returns null once the activity has been collected.
 */
package com.zenvalin.magazine.managers;

import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.magazine.activities.ModalActivity;
import com.zenvalin.magazine.activities.ShelfActivity;

import java.lang.ref.WeakReference;

public class ActivityManager {

    private static final ActivityManager ourInstance = new ActivityManager();

    // weak references so the activities can still be garbage collected
    private WeakReference<ModalActivity> mModalActivityContextRef;
    private WeakReference<ShelfActivity> mShelfActivityContextRef;
    private WeakReference<IssueActivity> mIssueActivityContextRef;

    public static ActivityManager getInstance() {
        return ourInstance;
    }

    private ActivityManager() {
    }

    public void setModalActivityInstance(ModalActivity activityInstance) {
        mModalActivityContextRef = new WeakReference<ModalActivity>(activityInstance);
    }

    public WeakReference<ModalActivity> getModalActivityInstance() {
        return mModalActivityContextRef;
    }

    public void setShelfActivityInstance(ShelfActivity activityInstance) {
        mShelfActivityContextRef = new WeakReference<ShelfActivity>(activityInstance);
    }

    /**
     * Callers must check both the returned reference and its get() result before use, as the
     * notification handler in ApplicationManager does.
     */
    public WeakReference<ShelfActivity> getShelflActivityInstance() {
        return mShelfActivityContextRef;
    }

    public void setIssueActivityInstance(IssueActivity activityInstance) {
        mIssueActivityContextRef = new WeakReference<IssueActivity>(activityInstance);
    }

    public WeakReference<IssueActivity> getIssueActivityInstance() {
        return mIssueActivityContextRef;
    }
}
