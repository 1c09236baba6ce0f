/*
 * One relation row linking a UserName to an EnemyUserName, as listed in a UserAccount's Enemies.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class EnemyEntry {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("EnemyUserName")
    public String enemyUserName;
}
