/*
 * Gson-mapped pair of a room id and a seed value, both starting at -1.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class SeedInfo
{
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("SeedValue")
	public int seedValue;
	
	public SeedInfo()
	{
		roomId = -1;
		seedValue = -1;
	}
}
