/*
 * Receives a CardPlayEvent from GameController for each call of type 1.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;

public interface DealListener {
    void onDeal(CardPlayEvent msgEvent);
}
