/*
 * Callback with no parameters, so implementers must re-read whatever state changed.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

/**
 * Run after every membership, password or room info change.
 */
public interface Trigger {
	void run();
}
