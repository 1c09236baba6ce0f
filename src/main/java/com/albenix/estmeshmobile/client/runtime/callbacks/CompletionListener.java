/*
 * Callback with no arguments or result, invoked through onEvent.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

public interface CompletionListener {
	void onEvent();
}
