/*
 * Immutable wrapper whose public final value field keeps the EmptyNotice reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.EmptyNotice;

/**
 * Carries the 4/14 EmptyNotice as ChatSession delivers it to its listeners.
 */
public final class EmptyNoticeEvent {

    public final EmptyNotice value;

    public EmptyNoticeEvent(EmptyNotice value) {
        this.value = value;
    }
}
