/*
 * Single-method callback that receives a BidsEvent through onScoreReset.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;

public interface ScoreResetListener {
    void onScoreReset(BidsEvent NUD);
}
