/*
 * Callback that receives one AdShowEvent through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.AdShowEvent;

public interface ResponseListener {
	void onEvent(AdShowEvent event);
}
