/*
 * Immutable wrapper whose public final value field keeps the EmptyUpdate reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.EmptyUpdate;

/**
 * Carries the 4/4 EmptyUpdate as ChatSession delivers it to its listeners.
 */
public final class SessionEvent {

    public final EmptyUpdate value;

    public SessionEvent(EmptyUpdate value) {
        this.value = value;
    }
}
