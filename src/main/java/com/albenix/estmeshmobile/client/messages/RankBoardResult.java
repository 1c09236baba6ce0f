/*
 * Same RankBoard list under the same key as RankBoardList, so one JSON body parses into either.
 */
package com.albenix.estmeshmobile.client.messages;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class RankBoardResult {
    @SerializedName("RankBoard")
    public ArrayList<RankEntry> rankBoard;
}
