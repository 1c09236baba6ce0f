/*
 * Pairs a message text with a chat color string, both read from or written to JSON keys.
 */
package com.albenix.estmeshmobile.client.game;

public final class ColoredMessage {
	@com.google.gson.annotations.SerializedName("ChatColor")
	public String chatColor;

	@com.google.gson.annotations.SerializedName("Message")
	public String message;
}
