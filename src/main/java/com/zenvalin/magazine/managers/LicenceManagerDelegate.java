/*
 * Receives the outcome of a licence check as valid, invalid or retry, each with a response code.
 */
package com.zenvalin.magazine.managers;

public interface LicenceManagerDelegate {

	public void onLicenceValid(int responseCode);

	public void onLicenceInvalid(int responseCode);

	public void onLicenceRetry(int responseCode);
}
