/*
 * Gson maps one user's name, a membership flag and, for Estimation, EstimationCpls, Tarneeb and
 * Jacks, a played-rounds count and a score, plus a status code. Round counts are declared as
 * floats like the scores. A key missing from the JSON leaves its number at 0 and the name null.
 */
package com.albenix.estmeshmobile.client.data.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class UserStats {

    @SerializedName("UserName")
    public String userName;

    @SerializedName("IsMember")
    public boolean isMember;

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

    /**
     * Same UserStatusType key that StatusInfo and UserStatus carry, defaulting to 0.
     */
    @SerializedName("UserStatusType")
    public int userStatusType = 0;

}
