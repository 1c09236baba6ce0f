/*
 * Immutable wrapper whose public final value field keeps the RankBoardList reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.RankBoardList;

/**
 * Carries the 4/12 rank board as ChatSession delivers it to its listeners.
 */
public final class RankBoardListEvent {

    public final RankBoardList value;

    public RankBoardListEvent(RankBoardList value) {
        this.value = value;
    }
}
