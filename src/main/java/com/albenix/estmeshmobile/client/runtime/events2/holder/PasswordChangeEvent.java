/*
 * Immutable wrapper whose public final value field keeps the PasswordChangeCall reference given to
 * the constructor, so listeners read it directly without a getter or copy.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.PasswordChangeCall;

/**
 * Carries the 4/30 password change reply as ChatSession delivers it to its listeners.
 */
public final class PasswordChangeEvent {

    public final PasswordChangeCall value;

    public PasswordChangeEvent(PasswordChangeCall value) {
        this.value = value;
    }
}
