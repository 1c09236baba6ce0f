/*
 * Callback that receives one AdLoadEvent through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdLoadEvent;

public interface UpdateListener {
	void onEvent(AdLoadEvent event);
}
