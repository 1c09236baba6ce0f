/*
 * Gson-mapped player entry with a name and an allowed-watcher list, which starts empty rather than
 * null.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class PlayerState
{
	@SerializedName("PlayerName")
	public String playerName;
	
	@SerializedName("AllowedWatchers")
	public ArrayList<String> allowedWatchers;
	
	public PlayerState()
	{
		allowedWatchers = new ArrayList<String>();
	}
}
