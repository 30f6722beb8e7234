package com.zenvalin.magazine.utils.events;

/**
 * Posted when the reader signs in, signs up or signs out.
 */
public class UserSessionChangedEvent {
}
