/*
 * Builds localized validation error messages by looking up string resources through
 * ApplicationManager and formatting them with a field name and, for the length message, a minimum
 * length.
 */
package com.zenvalin.magazine.managers;

import com.zenvalin.magazine.R;

public class MessageManager {
    /**
     * Get check message
     *
     * @param field
     */
    public static String messageCheckField(String field) {
        return String.format(ApplicationManager.getInstance().getString(
                        R.string.ERROR_MESSAGE_CHECK_FIELD),
                field);
    }

    /**
     * Get length message
     *
     * @param field
     * @param minLength
     */
    public static String messageMinLengthField(String field, int minLength) {
        // The arguments are passed as field and then minLength, so the resource's placeholders
        // have to accept a string followed by an integer.
        return String.format(ApplicationManager.getInstance().getString(
                        R.string.ERROR_MESSAGE_MINIMUM_LENGTH),
                field,
                minLength);
    }

}
