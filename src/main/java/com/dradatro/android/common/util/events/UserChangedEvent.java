/*
 * Event carrying the id of the stored user after that user changes, for EventManager receivers.
 */
package com.dradatro.android.common.util.events;

/**
 * Fired when the stored user changes, e.g. after a logout resets it.
 */
public class UserChangedEvent {
    private final long userId;

    public UserChangedEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
