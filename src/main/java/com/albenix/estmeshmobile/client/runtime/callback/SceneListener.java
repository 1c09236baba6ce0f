/*
 * Callback whose dispatch method receives a SceneHolder; the RoomMemberRemoval payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;

/**
 * A single-method interface whose one method receives a SceneHolder object.
 */
public interface SceneListener {
	void dispatch(SceneHolder holder);
}
