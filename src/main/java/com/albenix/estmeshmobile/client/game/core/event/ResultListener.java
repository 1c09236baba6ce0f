package com.albenix.estmeshmobile.client.game.core.event;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ResultWrapper;

/**
 * Called at the fourth bid, but only when the top level is at least 4.
 */
public interface ResultListener {

    void onResult(ResultWrapper wrapper);
}
