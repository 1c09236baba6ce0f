/*
 * Immutable wrapper whose public final value field keeps the RoundScoreReportCall reference given
 * to the constructor, so listeners read it directly without a getter or copy.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.RoundScoreReportCall;

/**
 * Carries the 4/48 round totals reply as ChatSession delivers it to its listeners.
 */
public final class RoundScoreReportEvent {

    public final RoundScoreReportCall value;

    public RoundScoreReportEvent(RoundScoreReportCall value) {
        this.value = value;
    }
}
