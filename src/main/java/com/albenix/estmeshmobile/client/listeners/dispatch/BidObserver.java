/*
 * Receives BidResult events from GameDispatcher on a round's third counted call.
 */
package com.albenix.estmeshmobile.client.listeners.dispatch;

import com.albenix.estmeshmobile.client.listeners.events.BidResult;

public interface BidObserver {
    void onBid(BidResult res);
}
