/*
 * Callback that receives one DisconnectEvent through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.DisconnectEvent;

public interface ResultListener {
	void onEvent(DisconnectEvent event);
}
