/*
 * Callback that receives one RoomListEvent through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.RoomListEvent;

public interface SignalListener {
	void onEvent(RoomListEvent event);
}
