/*
 * Gson-mapped request listing RoomDetails entries; the list starts empty, so entries can be added
 * directly.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class PreviewRequest
{
	@SerializedName("RequestedPreviews")
	public ArrayList<RoomDetails> requestedPreviews;
	
	public PreviewRequest()
	{
		requestedPreviews = new ArrayList<RoomDetails>();
	}
}
