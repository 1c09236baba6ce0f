/*
 * Callback whose dispatch method receives a LayerHolder; the RoomMember payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.LayerHolder;

/**
 * A single-method interface whose one method receives a LayerHolder object.
 */
public interface LayerListener {
	void dispatch(LayerHolder holder);
}
