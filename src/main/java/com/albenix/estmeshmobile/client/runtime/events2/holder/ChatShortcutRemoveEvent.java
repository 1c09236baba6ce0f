/*
 * Immutable wrapper whose public final value field keeps the ChatShortcutPayloadCall reference
 * given to the constructor, so listeners read it without a getter or copy.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.ChatShortcutPayloadCall;

/**
 * Carries the 4/22 chat shortcut remove reply as ChatSession delivers it to its listeners.
 */
public final class ChatShortcutRemoveEvent {

    public final ChatShortcutPayloadCall value;

    public ChatShortcutRemoveEvent(ChatShortcutPayloadCall value) {
        this.value = value;
    }
}
