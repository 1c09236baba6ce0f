/*
 * Gson-mapped room snapshot that gathers a seed value, per-player states, watchers, the room
 * password, played cards and the call history. The constructor creates empty lists, so items can
 * be appended right after construction.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GameState
{
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("SeedValue")
	public int seedValue;
	
	@SerializedName("PlayerStates")
	public PlayerState[] playerStates;
	
	@SerializedName("Watchers")
	public ArrayList<String> watchers;
	
	@SerializedName("RoomPassword")
	public String roomPassword;
	
	@SerializedName("PlayedCards")
	public ArrayList<Card> playedCards;
	
	@SerializedName("CallRequests")
	public ArrayList<CallBid> callRequests;
	
	public GameState()
	{
		roomId = -1;
		seedValue = -1;
		// The array has four slots, each null until a PlayerState is assigned to it.
		playerStates = new PlayerState[4];
		watchers = new ArrayList<String>();
		playedCards = new ArrayList<Card>();
		callRequests = new ArrayList<CallBid>();
	}
}
