/*
 * Callback receiving the filled Tier summary once state.streak reaches 4.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;

public interface RoundEndListener {
    public void onRoundEnd(ResultWrapper summary);
}
