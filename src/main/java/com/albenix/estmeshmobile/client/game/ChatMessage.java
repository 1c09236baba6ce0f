/*
 * Chat text with its sender's user name and room id.
 */
package com.albenix.estmeshmobile.client.game;

public final class ChatMessage {
	@com.google.gson.annotations.SerializedName("Message")
	public String message;

	@com.google.gson.annotations.SerializedName("UserName")
	public String userName;

	/**
	 * The initializer runs through the implicit no-arg constructor, so the field stays -1 when
	 * RoomId is absent.
	 */
	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId = -1;
}
