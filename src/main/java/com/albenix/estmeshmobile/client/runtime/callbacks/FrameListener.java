package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.BitmapEvent;

/**
 * A single-method interface, so a lambda on BitmapEvent fits.
 */
public interface FrameListener {
	void onEvent(BitmapEvent event);
}
