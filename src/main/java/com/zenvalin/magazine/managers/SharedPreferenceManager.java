/*
 * Stores and reads string and boolean values in a single private SharedPreferences file for the
 * application. Each write uses its own editor and is applied asynchronously.
 */
package com.zenvalin.magazine.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper class around the application's SharedPreferences.
 * You can call getStringWithKey(String) or getBooleanWithKey(String, boolean) to retrieve
 * the value associated with that key.
 */

public class SharedPreferenceManager {

	private static final String TAG = SharedPreferenceManager.class.getSimpleName();
	private static final String SHARED_PREFERENCE_MANAGER = "com.zenvalin.magazine.SHARED_PREFERENCE_MANAGER";
	/**
	 * Created when the class is first used. At that moment the constructor needs
	 * ApplicationManager.getInstance() to supply a usable context.
	 */
	private static final SharedPreferenceManager ourInstance = new SharedPreferenceManager();

	private SharedPreferences sharedPreferences;

	//*************************************************************************************************
	public static SharedPreferenceManager getInstance() {
		return ourInstance;
	}

	public SharedPreferenceManager() {
		Context context = ApplicationManager.getInstance().getApplicationContext();
		this.sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_MANAGER, Context.MODE_PRIVATE);
	}

	//*************************************************************************************************
	public void saveStringWithKey(String key, String string) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putString(key, string);
		// apply writes to disk in the background. Reads see the new value at once, but a process
		// crash right afterwards can lose the write.
		editor.apply();
	}

	public String getStringWithKey(String key) {
		// Returns null when the key is absent.
		return this.sharedPreferences.getString(key, null);
	}

	public void saveBooleanWithKey(String key, boolean isTrue) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		editor.putBoolean(key, isTrue);
		editor.apply();
	}

	public boolean getBooleanWithKey(String key, boolean isTrue) {
		// The second argument is only the default returned for a missing key; it is not stored.
		return this.sharedPreferences.getBoolean(key, isTrue);
	}

	public void removeStringWithKey(String key) {
		SharedPreferences.Editor editor = this.sharedPreferences.edit();
		// Removes the key whatever type its stored value has, so it also removes boolean entries.
		editor.remove(key);
		editor.apply();
	}
}
