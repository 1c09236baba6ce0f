/*
 * Lists which watchers a named player allows; the list starts empty, so it is non-null when the
 * JSON has no AllowedWatchers key.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class PlayerWatchers {
	@com.google.gson.annotations.SerializedName("PlayerName")
	public String playerName;

	@com.google.gson.annotations.SerializedName("AllowedWatchers")
	public ArrayList<String> allowedWatchers;

	public PlayerWatchers() {
		this.allowedWatchers = new ArrayList<String>();
	}
}
