/*
 * Single-method callback that receives a BidResult through onBidResultClear.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.BidResult;

public interface BidResultClearListener {
    void onBidResultClear(BidResult result);
}
