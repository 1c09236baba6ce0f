/*
 * Gets every type 3 call from GameDispatcher before it is counted.
 */
package com.albenix.estmeshmobile.client.listeners.dispatch;

import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;

public interface ScoreObserver {
    void onScore(CardPlayEvent evt);
}
