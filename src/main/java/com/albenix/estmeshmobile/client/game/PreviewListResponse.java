/*
 * Holds room previews under RequestedPreviews, and the list starts empty rather than null when no
 * previews are sent.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class PreviewListResponse {
	@com.google.gson.annotations.SerializedName("RequestedPreviews")
	public ArrayList<RoomDetail> requestedPreviews;

	public PreviewListResponse() {
		this.requestedPreviews = new ArrayList<RoomDetail>();
	}
}
