/*
 * Immutable wrapper whose public final value field keeps the RoundScoreDataCall reference given to
 * the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.RoundScoreDataCall;

/**
 * Carries the 4/44 round totals reply as ChatSession delivers it to its listeners.
 */
public final class RoundScoreDataEvent {

    public final RoundScoreDataCall value;

    public RoundScoreDataEvent(RoundScoreDataCall value) {
        this.value = value;
    }
}
