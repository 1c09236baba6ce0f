/*
 * Gson-mapped room summary with a room id, player names, watcher names and a nested RoomState.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RoomDetails
{
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("Players")
	public String[] players;
	
	@SerializedName("Watchers")
	public ArrayList<String> watchers;
	
	@SerializedName("CurrentRoomInfo")
	public RoomState currentRoomInfo;
	
	public RoomDetails()
	{
		roomId = -1;
		// Four player-name slots, each null until filled; the watcher list and the room info start
		// empty.
		players = new String[4];
		watchers = new ArrayList<String>();
		currentRoomInfo = new RoomState();
	}
}
