/*
 * Holds the CommandCategory and CommandType keys Gson maps, and CommandEnvelope inherits them; the
 * empty constructor leaves both numbers at 0.
 */
package com.albenix.estmeshmobile.client.dto;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused"})
public class CommandHeader {

    @SerializedName("CommandCategory")
    public int category = 0;

    @SerializedName("CommandType")
    public int type;

    public CommandHeader() {

    }

    public CommandHeader(int category, int type) {
        this.category = category;
        this.type = type;
    }

}
