/*
 * Immutable wrapper that keeps the ChatMessage reference given to the constructor in a final
 * field.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks.events;

import com.albenix.estmeshmobile.client.game.ChatMessage;

/**
 * A chat line in a Tarneeb room (8/21).
 */
public final class ChatEvent {

    public final ChatMessage value;

    public ChatEvent(ChatMessage value) {
        this.value = value;
    }
}
