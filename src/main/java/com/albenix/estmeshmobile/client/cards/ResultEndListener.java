/*
 * Callback interface that receives a ResultWrapper through its onResultEnd method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;

public interface ResultEndListener {

    void onResultEnd(ResultWrapper wrapper);
}
