/*
 * Callback whose onFrame method receives a PanelHolder; the RoomMemberUpdate payload is in
 * holder.value.
 */
package com.albenix.estmeshmobile.client.runtime.callback;

import com.albenix.estmeshmobile.client.runtime.holder2.PanelHolder;

/**
 * A single-method interface whose one method receives a PanelHolder object.
 */
public interface PanelListener {
	void onFrame(PanelHolder holder);
}
