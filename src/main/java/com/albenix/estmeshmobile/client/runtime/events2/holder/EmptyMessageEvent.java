/*
 * Immutable wrapper whose public final value field keeps the EmptyMessage reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.EmptyMessage;

/**
 * Carries the 4/24 EmptyMessage as ChatSession delivers it to its listeners.
 */
public final class EmptyMessageEvent {

    public final EmptyMessage value;

    public EmptyMessageEvent(EmptyMessage value) {
        this.value = value;
    }
}
