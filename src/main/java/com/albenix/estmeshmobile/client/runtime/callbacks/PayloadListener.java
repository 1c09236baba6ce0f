/*
 * Callback that receives one Payload through onRotate and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.Payload;

public interface PayloadListener {
	void onRotate(Payload event);
}
