/*
 * Final wrapper holding a single CardPlayedNotice in the public, reassignable field room, which is
 * set by its only constructor.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.CardPlayedNotice;

/**
 * Another player played a card in the joined room (6/19).
 */
public final class CardPlayedEvent {

    public CardPlayedNotice room;

    public CardPlayedEvent(CardPlayedNotice room) {
        this.room = room;
    }
}
