/*
 * Immutable wrapper whose public final value field keeps the EmptyReply reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.EmptyReply;

/**
 * Carries the 4/26 EmptyReply as ChatSession delivers it to its listeners.
 */
public final class EmptyReplyEvent {

    public final EmptyReply value;

    public EmptyReplyEvent(EmptyReply value) {
        this.value = value;
    }
}
