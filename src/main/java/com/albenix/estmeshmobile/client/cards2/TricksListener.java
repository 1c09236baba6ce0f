/*
 * Single-method callback that receives a TricksEvent through onTricksWon.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;

public interface TricksListener {
    void onTricksWon(TricksEvent trick);
}
