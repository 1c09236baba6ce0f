package com.albenix.estmeshmobile.client.game.core.event;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

/**
 * Receives every type 3 call before the counters are updated for that call.
 */
public interface StateListener {

    void onState(StateWrapper wrapper);
}
