/*
 * Callback interface that receives a StateWrapper through its onStateEnd method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface StateEndListener {

    void onStateEnd(StateWrapper wrapper);
}
