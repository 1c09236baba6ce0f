/*
 * Flat user record mixing credentials, contact details, a ban end, chat settings and per-game
 * played-round and score totals, all mapped by Gson key.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;

public final class UserProfile {
    @SerializedName("UserName")
    public String userName;

    @SerializedName("Password")
    public String password;

    @SerializedName("EmailAddress")
    public String emailAddress;

    @SerializedName("PhoneNumber")
    public String phoneNumber;

    /**
     * Ban end kept as an unparsed string, null when absent.
     */
    @SerializedName("BanEndDate")
    public String banEndDate;

    /**
     * Same three settings keys as SettingsInfo, so those values line up field for field.
     */
    @SerializedName("MuteSounds")
    public boolean muteSounds;

    @SerializedName("FastSend")
    public boolean fastSend;

    @SerializedName("ChatForeColor")
    public String chatForeColor;

    /**
     * Four games each carry a played-rounds and score pair as floats; any absent key reads as 0.
     */
    @SerializedName("EstimationPlayedRounds")
    public float estimationPlayedRounds;

    @SerializedName("EstimationScore")
    public float estimationScore;

    @SerializedName("EstimationCplsPlayedRounds")
    public float estimationCplsPlayedRounds;

    @SerializedName("EstimationCplsScore")
    public float estimationCplsScore;

    @SerializedName("TarneebPlayedRounds")
    public float tarneebPlayedRounds;

    @SerializedName("TarneebScore")
    public float tarneebScore;

    @SerializedName("JacksPlayedRounds")
    public float jacksPlayedRounds;

    @SerializedName("JacksScore")
    public float jacksScore;
}
