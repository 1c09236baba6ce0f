package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.ImageEvent;

/**
 * A single-method interface, so a lambda on ImageEvent fits.
 */
public interface PacketListener {
	void onEvent(ImageEvent event);
}
