/*
 * Receives the next seat and extended bid options once three seats have finished.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.BidResult;

public interface PassListener {
    void onPass(BidResult bidResult);
}
