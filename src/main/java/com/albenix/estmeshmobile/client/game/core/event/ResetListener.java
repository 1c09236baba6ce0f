package com.albenix.estmeshmobile.client.game.core.event;

/**
 * Called before the state is cleared, for a type 2 call with tricksCalled of 8 or more.
 */
public interface ResetListener {
    void onReset2();
}
