/*
 * Holds a single Group as the bid passed to InfoListener callbacks; the field is public and
 * mutable.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.Group;

public final class BidInfo {
    public Group bid;
    public BidInfo(Group bid)
    {
        this.bid = bid;
    }
}
