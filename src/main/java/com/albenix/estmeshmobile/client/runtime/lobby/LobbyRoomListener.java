package com.albenix.estmeshmobile.client.runtime.lobby;

/**
 * Declares no methods, so any class can implement it without adding code.
 */
public interface LobbyRoomListener {
}
