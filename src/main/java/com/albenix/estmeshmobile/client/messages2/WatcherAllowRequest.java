/*
 * Gson-mapped request listing the watcher names to allow; the list starts empty rather than null.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class WatcherAllowRequest
{
	@SerializedName("WatchersToAllow")
	public ArrayList<String> watchersToAllow;
	
	public WatcherAllowRequest()
	{
		watchersToAllow = new ArrayList<String>();
	}
}
