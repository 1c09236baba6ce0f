/*
 * Callback that receives one PasswordEvent through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.PasswordEvent;

public interface SampleListener {
	void onEvent(PasswordEvent event);
}
