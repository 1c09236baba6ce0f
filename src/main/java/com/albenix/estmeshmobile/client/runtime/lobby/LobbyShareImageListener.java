/*
 * Implementers get the bitmap to share by reading the public bitmap field of the event passed to
 * them.
 */
package com.albenix.estmeshmobile.client.runtime.lobby;

import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbyShareImageEvent;

/**
 * A single-method interface whose one method receives a LobbyShareImageEvent object.
 */
public interface LobbyShareImageListener {
	void onLobbyShareImageRequested(LobbyShareImageEvent event);
}
