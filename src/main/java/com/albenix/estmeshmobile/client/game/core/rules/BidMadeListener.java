/*
 * Callback receiving the next open seat and playOptions once state.streak reaches 3.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface BidMadeListener {
    public void onBidMade(ColumnWrapper state);
}
