/*
 * Callback interface that receives a StateWrapper through its onStateFail method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface StateFailListener {

    void onStateFail(StateWrapper wrapper);
}
