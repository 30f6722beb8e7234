package com.zenvalin.magazine.utils.events;

/**
 * Posted by Reachability with the new internet state (true when online).
 */
public class ReachabilityChangedEvent {

    /**
     * True when online, false when the connection is lost.
     */
    private final boolean state;

    public ReachabilityChangedEvent(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
