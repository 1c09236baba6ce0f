/*
 * Single-method callback that receives a CardPlayEvent through onCardEventReset.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;

public interface CardEventResetListener {
    void onCardEventReset(CardPlayEvent event);
}
