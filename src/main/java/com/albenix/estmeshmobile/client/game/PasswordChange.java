/*
 * Holds only a new password, under the NewPassword JSON key.
 */
package com.albenix.estmeshmobile.client.game;

public final class PasswordChange {
	@com.google.gson.annotations.SerializedName("NewPassword")
	public String newPassword;
}
