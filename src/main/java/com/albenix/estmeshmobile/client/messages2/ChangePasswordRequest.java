/*
 * Gson-mapped request with a room id and a new password; the password stays null until it is set.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class ChangePasswordRequest
{
	@SerializedName("RoomId")
	public int roomId;
	
	@SerializedName("NewPassword")
	public String newPassword;
	
	public ChangePasswordRequest()
	{
		roomId = -1;
	}
}
