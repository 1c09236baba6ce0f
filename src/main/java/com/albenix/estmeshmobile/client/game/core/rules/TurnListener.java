/*
 * Callback receiving the next free seat, with an empty choice list, as bidding moves on.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface TurnListener {
    public void onTurnChanged(ColumnWrapper state);
}
