/*
 * Immutable wrapper whose public final value field keeps the ChatShortcutCall reference given to
 * the constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.ChatShortcutCall;

/**
 * Carries the 4/54 chat shortcut add reply as ChatSession delivers it to its listeners.
 */
public final class ChatShortcutAddEvent {

    public final ChatShortcutCall value;

    public ChatShortcutAddEvent(ChatShortcutCall value) {
        this.value = value;
    }
}
