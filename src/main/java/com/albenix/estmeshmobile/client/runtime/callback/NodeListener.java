/*
 * Callback whose onResult method receives a NodeHolder; the AllowWatchersRequest payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.NodeHolder;

/**
 * A single-method interface whose one method receives a NodeHolder object.
 */
public interface NodeListener {
	void onResult(NodeHolder holder);
}
