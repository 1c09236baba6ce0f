/*
 * Implementers read the event's roomId field to handle a request to watch that room without taking
 * a seat.
 */
package com.albenix.estmeshmobile.client.runtime.lobby;

import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySpectateRequestEvent;

/**
 * A single-method interface whose one method receives a LobbySpectateRequestEvent object.
 */
public interface LobbySpectateListener {
	void onLobbySpectateRequested(LobbySpectateRequestEvent event);
}
