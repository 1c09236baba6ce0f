/*
 * Callback that receives one KickEvent through dispatch and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.KickEvent;

public interface StatusListener {
	void dispatch(KickEvent event);
}
