package com.zenvalin.magazine.utils.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's forced language: forceLanguage stores and applies it, onAttach applies the
 * stored one to a base context before it is attached.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "com.zenvalin.magazine.SELECTED_LANGUAGE";

    private LocaleHelper() {
        //Static class. no instance.
    }

    /**
     * Applies the stored language, if any, to the context's resources.
     */
    public static Context onAttach(Context context) {
        // Null until forceLanguage has stored a choice, which leaves the system locale in place.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, null);
        if (language != null) {
            updateResources(context, language);
        }
        return context;
    }

    /**
     * Stores the language, so later starts apply it on attach, and switches the resources to it now.
     */
    public static void forceLanguage(Context context, String language) {
        // apply() writes in the background; the resources are switched right away regardless.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        updateResources(context, language);
    }

    private static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the JVM default as well, so formatting that uses the default locale follows the
        // forced language.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Updates this context's resources in place; views already inflated keep the text they
        // were given.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
