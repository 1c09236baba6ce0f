/*
 * Callback with one method that takes a CardPlayedEvent, so a single lambda can implement it.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.CardPlayedEvent;

/**
 * Receives CardPlayedEvent from MatchManager.
 */
public interface CardPlayedListener {

    void onCardPlayed(CardPlayedEvent event);
}
