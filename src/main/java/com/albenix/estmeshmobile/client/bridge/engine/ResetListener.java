package com.albenix.estmeshmobile.client.bridge.engine;

/**
 * Called by dealRound after reset, but not when a game ends.
 */
public interface ResetListener {
    void onReset();
}
