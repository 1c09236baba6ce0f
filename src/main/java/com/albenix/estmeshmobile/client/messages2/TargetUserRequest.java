/*
 * Gson-mapped request naming one target user, null by default.
 */
package com.albenix.estmeshmobile.client.messages2;

import com.google.gson.annotations.SerializedName;

public final class TargetUserRequest
{
	@SerializedName("TargetUserName")
	public String targetUserName;
}
