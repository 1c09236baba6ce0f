/*
 * Same three keys as EnemyAddRequest: the caller's UserName and Password plus the target
 * EnemyUserName.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class EnemyRequest {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;

    @SerializedName("EnemyUserName")
    public String enemyUserName;
}
