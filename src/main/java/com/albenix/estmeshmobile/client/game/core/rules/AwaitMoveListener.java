/*
 * Callback that GameController.onCall fires for each callType 1 message, before handleMove.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface AwaitMoveListener {
    public void onAwaitMove(StateWrapper state);
}
