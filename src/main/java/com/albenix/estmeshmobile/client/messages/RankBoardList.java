/*
 * Wraps the RankBoard JSON array as a list of RankEntry rows, null if the key is absent.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class RankBoardList {
    @SerializedName("RankBoard")
    public ArrayList<RankEntry> rankBoard;
}
