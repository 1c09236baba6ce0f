package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.FrameHolder;

/**
 * A single-method interface whose one method receives a FrameHolder object.
 */
public interface FrameListener {
	void dispatch(FrameHolder holder);
}
