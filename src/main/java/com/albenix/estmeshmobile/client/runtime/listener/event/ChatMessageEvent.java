/*
 * Final holder for one ChatMessage, which the constructor stores as given in the public field
 * room.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.ChatMessage;

/**
 * A room chat message arrived (6/21).
 */
public final class ChatMessageEvent {

    public ChatMessage room;

    public ChatMessageEvent(ChatMessage room) {
        this.room = room;
    }
}
