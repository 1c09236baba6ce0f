/*
 * Implementers read the event's roomId and seat fields to handle a request to sit in that seat.
 */
package com.albenix.estmeshmobile.client.runtime.lobby;

import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySeatRequestEvent;

/**
 * A single-method interface whose one method receives a LobbySeatRequestEvent object.
 */
public interface LobbySeatListener {
	void onLobbySeatRequested(LobbySeatRequestEvent event);
}
