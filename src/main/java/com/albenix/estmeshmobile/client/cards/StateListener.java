/*
 * Callback interface that receives a StateWrapper through its onState method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface StateListener {

    void onState(StateWrapper wrapper);
}
