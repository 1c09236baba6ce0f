/*
 * Gson-mapped pair of a chat color string and message text, with no defaults.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class ColoredMessage
{
	@SerializedName("ChatColor")
	public String chatColor;
	
	@SerializedName("Message")
	public String message;
}
