/*
 * Callback fired for callType 2 messages and for each made seat that settleSeats matches.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface TrickEndListener {
    public void onTrickEnd(StateWrapper state);
}
