/*
 * Immutable wrapper whose public final value field keeps the UserRoundScoreUpdateCall reference
 * given to the constructor, so listeners read it directly, with no getter or copy made.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.UserRoundScoreUpdateCall;

/**
 * Carries the 4/46 round totals reply as ChatSession delivers it to its listeners.
 */
public final class UserRoundScoreUpdateEvent {

    public final UserRoundScoreUpdateCall value;

    public UserRoundScoreUpdateEvent(UserRoundScoreUpdateCall value) {
        this.value = value;
    }
}
