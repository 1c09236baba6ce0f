/*
 * Immutable wrapper whose public final value field keeps the FriendAddCall reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.FriendAddCall;

/**
 * Carries the 4/50 friend add reply as ChatSession delivers it to its listeners.
 */
public final class FriendAddEvent {

    public final FriendAddCall value;

    public FriendAddEvent(FriendAddCall value) {
        this.value = value;
    }
}
