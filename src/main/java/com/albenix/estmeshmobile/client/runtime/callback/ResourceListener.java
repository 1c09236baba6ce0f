/*
 * Callback whose dispatch method receives a ResourceHolder; the RoomInfoResponse payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.ResourceHolder;

/**
 * A single-method interface whose one method receives a ResourceHolder object.
 */
public interface ResourceListener {
	void dispatch(ResourceHolder holder);
}
