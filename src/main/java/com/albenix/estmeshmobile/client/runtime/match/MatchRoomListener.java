package com.albenix.estmeshmobile.client.runtime.match;

/**
 * Registered with MatchManager; it declares no method and nothing fires it.
 */
public interface MatchRoomListener {
}
