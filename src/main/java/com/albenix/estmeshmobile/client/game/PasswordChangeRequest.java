/*
 * Sends a new password for one room, and the room id starts at -1 until it is set.
 */
package com.albenix.estmeshmobile.client.game;

public final class PasswordChangeRequest {
	@com.google.gson.annotations.SerializedName("NewPassword")
	public String newPassword;

	@com.google.gson.annotations.SerializedName("RoomId")
	public int roomId;

	public PasswordChangeRequest() {
		this.roomId = -1;
	}
}
