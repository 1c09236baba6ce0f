/*
 * Wraps a single CardPlayInfo under CardToPlay, created empty so the field starts non-null.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;

public final class CardPlayRequest {
    @SerializedName("CardToPlay")
    public CardPlayInfo cardToPlay = new CardPlayInfo();
}
