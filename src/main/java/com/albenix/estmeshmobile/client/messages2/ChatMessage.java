/*
 * Gson-mapped chat line with the sender's user name, room id and text; only the room id gets a
 * default, -1.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class ChatMessage
{
	@SerializedName("UserName")
	public String userName;
	
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("Message")
	public String message;
	
	public ChatMessage()
	{
		roomId = -1;
	}
}
