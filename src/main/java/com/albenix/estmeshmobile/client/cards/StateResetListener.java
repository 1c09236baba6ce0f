/*
 * Callback interface that receives a StateWrapper through its onStateReset method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface StateResetListener {

    void onStateReset(StateWrapper wrapper);
}
