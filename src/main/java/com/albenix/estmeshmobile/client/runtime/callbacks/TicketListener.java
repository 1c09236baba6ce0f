/*
 * Callback that receives one Packet through onEvent and returns nothing.
 */
package com.albenix.estmeshmobile.client.runtime.callbacks;

import com.albenix.estmeshmobile.client.runtime.callbacks.events.Packet;

public interface TicketListener {
	void onEvent(Packet event);
}
