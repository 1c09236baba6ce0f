/*
 * Immutable wrapper whose public final value field keeps the FriendRemoveCall reference given to
 * the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.FriendRemoveCall;

/**
 * Carries the 4/18 friend remove reply as ChatSession delivers it to its listeners.
 */
public final class FriendRemoveEvent {

    public final FriendRemoveCall value;

    public FriendRemoveEvent(FriendRemoveCall value) {
        this.value = value;
    }
}
