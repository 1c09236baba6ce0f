package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.Progress;

/**
 * A single-method interface whose one method receives a Progress object.
 */
public interface ErrorListener {
	void dispatch(Progress progress);
}
