/*
 * Describes one card play for CardPlayListener: an integer rank, a CardPlayInfo stored in the suit
 * field, a seat and an order number, all public and mutable.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;

public final class PlayInfo {
    public int rank;
    public CardPlayInfo suit;
    public int seat;
    public int order;
    public PlayInfo(int rank, CardPlayInfo suit, int seat, int order)
    {
        this.rank = rank;
        this.suit = suit;
        this.seat = seat;
        this.order = order;
    }
}
