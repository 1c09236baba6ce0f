/*
 * Adds a typed Command payload to CommandHeader's CommandCategory and CommandType, and Gson writes
 * inherited fields into the same JSON object as the payload.
 */
package com.albenix.estmeshmobile.client.dto;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused"})
public final class CommandEnvelope<TCommand> extends CommandHeader {

    @SerializedName("Command")
    public TCommand command;

    public CommandEnvelope() {

    }

    public CommandEnvelope(int category, int type, TCommand command) {
        super(category, type);
        this.command = command;
    }

}
