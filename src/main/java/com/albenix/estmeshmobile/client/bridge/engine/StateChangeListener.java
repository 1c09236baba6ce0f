package com.albenix.estmeshmobile.client.bridge.engine;

/**
 * Notified once per dealRound call; carries no data.
 */
public interface StateChangeListener {
    void onStateChange();
}
