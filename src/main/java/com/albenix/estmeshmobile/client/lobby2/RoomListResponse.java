/*
 * Wraps room summaries under the RequestedPreviews key, and the list starts empty rather than
 * null.
 */
package com.albenix.estmeshmobile.client.lobby2;

import java.util.ArrayList;

public final class RoomListResponse {
	@com.google.gson.annotations.SerializedName("RequestedPreviews")
	public ArrayList<RoomSummary> requestedPreviews;

	public RoomListResponse() {
		this.requestedPreviews = new ArrayList<RoomSummary>();
	}
}
