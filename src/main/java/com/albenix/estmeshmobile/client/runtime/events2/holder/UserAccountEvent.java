/*
 * Immutable wrapper whose public final value field keeps the UserAccountResponse reference given
 * to the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.UserAccountResponse;

/**
 * Carries the 4/2 log-in reply as ChatSession delivers it to its listeners.
 */
public final class UserAccountEvent {

    public final UserAccountResponse value;

    public UserAccountEvent(UserAccountResponse value) {
        this.value = value;
    }
}
