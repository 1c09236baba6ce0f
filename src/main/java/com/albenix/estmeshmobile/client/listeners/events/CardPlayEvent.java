/*
 * Pairs a BidCall with the SessionState current when it arrived; both are stored by reference, so
 * later changes to that session show through the event.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.SessionState;
import com.albenix.estmeshmobile.client.protocol.messages.BidCall;

public final class CardPlayEvent {
    public BidCall play;
    public SessionState info;
    public CardPlayEvent(BidCall play, SessionState info)
    {
        this.play = play;
        this.info = info;
    }
}
