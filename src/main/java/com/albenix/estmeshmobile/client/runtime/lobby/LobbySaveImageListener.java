/*
 * Implementers get the bitmap to save by reading the public bitmap field of the event passed to
 * them.
 */
package com.albenix.estmeshmobile.client.runtime.lobby;

import com.albenix.estmeshmobile.client.runtime.lobby.event.LobbySaveImageEvent;

/**
 * A single-method interface whose one method receives a LobbySaveImageEvent object.
 */
public interface LobbySaveImageListener {
	void onLobbySaveImageRequested(LobbySaveImageEvent event);
}
