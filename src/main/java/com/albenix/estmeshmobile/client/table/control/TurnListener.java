/*
 * Receives the next seat to play and bids from moveCount plus one to 13.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.BidResult;

public interface TurnListener {
    void onTurn(BidResult bidResult);
}
