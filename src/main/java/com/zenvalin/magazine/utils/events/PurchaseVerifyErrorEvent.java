package com.zenvalin.magazine.utils.events;

/**
 * Posted when the server could not verify the purchases sent to it.
 */
public class PurchaseVerifyErrorEvent {

    /**
     * The error the verification request failed with.
     */
    private final Throwable throwable;

    public PurchaseVerifyErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
