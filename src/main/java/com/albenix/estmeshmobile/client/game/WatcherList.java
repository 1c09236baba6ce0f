/*
 * Lists the user names to allow as watchers, starting from an empty list rather than null.
 */
package com.albenix.estmeshmobile.client.game;

import java.util.ArrayList;

public final class WatcherList {
	@com.google.gson.annotations.SerializedName("WatchersToAllow")
	public ArrayList<String> watchersToAllow;

	public WatcherList() {
		this.watchersToAllow = new ArrayList<String>();
	}
}
