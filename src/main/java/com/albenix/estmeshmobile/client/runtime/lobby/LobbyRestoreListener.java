/*
 * Implementers react in onLobbyRestored, a callback that takes no arguments and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.lobby;

/**
 * Told when the screen of the current Estimation room is to be shown again.
 */
public interface LobbyRestoreListener {
	void onLobbyRestored();
}
