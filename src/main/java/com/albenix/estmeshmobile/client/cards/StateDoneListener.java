/*
 * Callback interface that receives a StateWrapper through its onStateDone method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface StateDoneListener {

    void onStateDone(StateWrapper wrapper);
}
