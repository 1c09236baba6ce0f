/*
 * Receives the next available seat; GameController always passes an empty options list.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.BidResult;

public interface TrickListener {
    void onTrick(BidResult bidResult);
}
