/*
 * Receives the next available seat from type-1 calls at level 3, with empty options.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.BidResult;

public interface ScoreListener {
    void onScore(BidResult bidResult);
}
