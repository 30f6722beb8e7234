package com.zenvalin.magazine.utils.events;

/**
 * Posted once the server has accepted the purchases sent for verification.
 */
public class PurchaseVerifyCompleteEvent {
}
