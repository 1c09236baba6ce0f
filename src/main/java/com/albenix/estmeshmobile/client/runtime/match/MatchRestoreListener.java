/*
 * Callback with no arguments; the notice carries no room details.
 */
package com.albenix.estmeshmobile.client.runtime.match;

/**
 * Told when the joined room's screen is to be shown again.
 */
public interface MatchRestoreListener {

    void onMatchRestored();
}
