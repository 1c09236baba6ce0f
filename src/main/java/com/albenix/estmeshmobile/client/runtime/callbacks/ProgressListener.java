/*
 * Callback that receives one JoinEvent through onFrame and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.JoinEvent;

public interface ProgressListener {
	void onFrame(JoinEvent event);
}
