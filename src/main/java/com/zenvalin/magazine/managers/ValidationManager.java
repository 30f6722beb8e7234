package com.zenvalin.magazine.managers;

import android.util.Patterns;

/**
 * Simple checks for the reader's form fields and auth links.
 */
public class ValidationManager {

    public static boolean isValidEmail(String email) {
        // matches() needs the whole text to be an address; a null email throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidLength(String text, int minimumLength) {
        return text.length() >= minimumLength;
    }
}
