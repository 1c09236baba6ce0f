/*
 * EventDispatcher uses this to hand the filled Tier to its result listeners.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Tier;

public final class ResultWrapper {
    public Tier bundle;

    public ResultWrapper(Tier bundle) {
        this.bundle = bundle;
    }
}
