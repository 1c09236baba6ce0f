/*
 * Callback receiving the next open seat and bidOptions when state.streak is neither 3 nor 4.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface CardPlayedListener {
    public void onCardPlayed(ColumnWrapper state);
}
