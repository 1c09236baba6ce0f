/*
 * Gson-mapped message that pairs a room id and a player id with a list of allowed watcher names.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class AllowWatchersRequest
{
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("PlayerId")
	public int playerId;
	
	@SerializedName("AllowedWatchers")
	public ArrayList<String> allowedWatchers;
	
	public AllowWatchersRequest()
	{
		// Both ids start at -1 instead of Java's 0, and the list starts empty rather than null.
		roomId = -1;
		playerId = -1;
		allowedWatchers = new ArrayList<String>();
	}
}
