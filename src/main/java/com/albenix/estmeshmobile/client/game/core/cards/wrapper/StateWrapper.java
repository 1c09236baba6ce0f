/*
 * EventDispatcher pairs the incoming bid message with its live Turn here, before that bid is
 * counted into the Turn.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Turn;
import com.albenix.estmeshmobile.client.messages2.CallBid;

public final class StateWrapper {
    public CallBid cell;
    public Turn stateInfo;

    public StateWrapper(CallBid cell, Turn stateInfo) {
        this.cell = cell;
        this.stateInfo = stateInfo;
    }
}
