/*
 * Associates a seed value with a room id; both default to -1.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class RoomSeed {
    @SerializedName("RoomId")
    public int roomId = -1;
    @SerializedName("SeedValue")
    public int seedValue = -1;
}
