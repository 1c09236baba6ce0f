package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.SeatEvent;

/**
 * A single-method interface, so a lambda on SeatEvent fits.
 */
public interface ConfigListener {
	void onEvent(SeatEvent event);
}
