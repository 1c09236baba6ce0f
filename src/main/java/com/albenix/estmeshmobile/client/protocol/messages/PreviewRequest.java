/*
 * Lists RoomSummary entries under RequestedPreviews; the list starts empty rather than null.
 */
package com.albenix.estmeshmobile.client.protocol.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class PreviewRequest {
    @SerializedName("RequestedPreviews")
    public ArrayList<RoomSummary> requestedPreviews = new ArrayList<>();
}
