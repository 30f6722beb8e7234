package com.zenvalin.magazine.managers;

import com.zenvalin.magazine.stubs.LicenceServer;

/**
 * Asks the licence server whether this copy of the app is licensed and reports the answer to the
 * delegate.
 */
public class LicenceManager {

    private LicenceManagerDelegate delegate;

    public void setDelegate(LicenceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Calls exactly one delegate method with the raw code; any code but LICENSED or RETRY counts
     * as invalid. setDelegate must run first.
     */
    public void checkAccess() {
        int responseCode = LicenceServer.checkAccess(ApplicationManager.getInstance().getPackageName());

        if (responseCode == LicenceServer.LICENSED) {
            delegate.onLicenceValid(responseCode);
        } else if (responseCode == LicenceServer.RETRY) {
            delegate.onLicenceRetry(responseCode);
        } else {
            delegate.onLicenceInvalid(responseCode);
        }
    }
}
