/*
 * Callback receiving the next free seat when state.bonus reaches 3.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface BidRequestListener {
    public void onBidRequested(ColumnWrapper state);
}
