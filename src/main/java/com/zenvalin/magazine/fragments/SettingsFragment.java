package com.zenvalin.magazine.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zenvalin.magazine.R;

/**
 * Notification preferences, kept in the "magazine.app" store that ApplicationManager reads.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference manager is created in super.onCreate, so this must run before the store
        // name is set.
        super.onCreate(savedInstanceState);

        // Must be set before the preferences are added, so they read and write that store.
        getPreferenceManager().setSharedPreferencesName("magazine.app");
        addPreferencesFromResource(R.xml.preferences_settings);
    }
}
