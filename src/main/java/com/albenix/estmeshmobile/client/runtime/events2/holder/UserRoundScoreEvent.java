/*
 * Immutable wrapper whose public final value field keeps the UserRoundScoreCall reference given to
 * the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.UserRoundScoreCall;

/**
 * Carries the 4/42 round totals reply as ChatSession delivers it to its listeners.
 */
public final class UserRoundScoreEvent {

    public final UserRoundScoreCall value;

    public UserRoundScoreEvent(UserRoundScoreCall value) {
        this.value = value;
    }
}
