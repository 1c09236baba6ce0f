/*
 * Sound muting and fast-send flags plus a chat text color string, the same three keys UserProfile
 * carries; missing flags read as false.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class SettingsInfo {
    @SerializedName("MuteSounds")
    public boolean muteSounds;

    @SerializedName("FastSend")
    public boolean fastSend;

    @SerializedName("ChatForeColor")
    public String chatForeColor;
}
