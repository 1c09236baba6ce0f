/*
 * Immutable wrapper whose public final value field keeps the EmptyAck reference given to the
 * constructor, read without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.EmptyAck;

/**
 * Carries a 4/7 EmptyAck as ChatSession delivers it to its listeners.
 */
public final class EmptyAckEvent {

    public final EmptyAck value;

    public EmptyAckEvent(EmptyAck value) {
        this.value = value;
    }
}
