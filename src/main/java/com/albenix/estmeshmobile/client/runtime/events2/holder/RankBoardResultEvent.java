/*
 * Immutable wrapper whose public final value field keeps the RankBoardResult reference given to
 * the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.RankBoardResult;

/**
 * Carries the 4/8 rank board as ChatSession delivers it to its listeners.
 */
public final class RankBoardResultEvent {

    public final RankBoardResult value;

    public RankBoardResultEvent(RankBoardResult value) {
        this.value = value;
    }
}
