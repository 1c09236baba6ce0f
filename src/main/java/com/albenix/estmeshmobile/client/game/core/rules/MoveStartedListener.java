/*
 * Callback fired for callType 3 messages and for each seat that settleSeats closes as under or
 * exact.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface MoveStartedListener {
    public void onMoveStarted(StateWrapper state);
}
