/*
 * Receives type-3 calls plus events for seats resolved as under or exact.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;

public interface RoundListener {
    void onRound(CardPlayEvent msgEvent);
}
