/*
 * The acting user's name and password plus the user name to add as an enemy, all plain JSON
 * strings.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class EnemyAddRequest {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;

    @SerializedName("EnemyUserName")
    public String enemyUserName;
}
