/*
 * Receives GameController's type-2 calls and a re-sent event for each made seat.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;

public interface BidListener {
    void onBid(CardPlayEvent msgEvent);
}
