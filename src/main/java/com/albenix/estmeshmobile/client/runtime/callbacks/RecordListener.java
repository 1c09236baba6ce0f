/*
 * Callback that receives one ChatEvent through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.ChatEvent;

public interface RecordListener {
	void onEvent(ChatEvent event);
}
