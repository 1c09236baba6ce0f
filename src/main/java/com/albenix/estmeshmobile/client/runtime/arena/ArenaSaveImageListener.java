/*
 * Callback that hands implementers an ArenaSaveImageEvent, whose bitmap field holds the image to
 * save.
 */
package com.albenix.estmeshmobile.client.runtime.arena;

import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaSaveImageEvent;

/**
 * A single-method interface, so a lambda on ArenaSaveImageEvent fits.
 */
public interface ArenaSaveImageListener {
	void onArenaSaveImageRequested(ArenaSaveImageEvent event);
}
