/*
 * Immutable wrapper whose public final value field keeps the CardPlayedRequest reference passed to
 * the constructor.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.CardPlayedRequest;

/**
 * Another player's card in the current Tarneeb room (8/19).
 */
public final class AdCampaignEvent {

    public final CardPlayedRequest value;

    public AdCampaignEvent(CardPlayedRequest value) {
        this.value = value;
    }
}
