/*
 * Gets empty-list BidResults from GameDispatcher for counted calls other than the third and
 * fourth.
 */
package com.albenix.estmeshmobile.client.listeners.dispatch;

import com.albenix.estmeshmobile.client.listeners.events.BidResult;

public interface TrickObserver {
    void onTrick2(BidResult result);
}
