/*
 * Names one target user by user name, under the TargetUserName key.
 */
package com.albenix.estmeshmobile.client.game;

public final class TargetPlayerRequest {
	@com.google.gson.annotations.SerializedName("TargetUserName")
	public String targetUserName;
}
