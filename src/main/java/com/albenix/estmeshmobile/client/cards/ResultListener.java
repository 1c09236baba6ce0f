/*
 * Callback interface that receives a ResultWrapper through its onResult method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;

public interface ResultListener {

    void onResult(ResultWrapper wrapper);
}
