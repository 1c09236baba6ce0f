/*
 * Callback whose onEvent method receives a ClientStateEvent; the UserRoundScore is in event.value.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.ClientStateEvent;

/**
 * A single-method interface, so a lambda on ClientStateEvent fits.
 */
public interface RoundScoreListener {
	void onEvent(ClientStateEvent event);
}
