package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.RankBoardResultEvent;

/**
 * Single-method callback that receives a RankBoardResultEvent when one is delivered.
 */
public interface OpenListener {

    public void onOpen(RankBoardResultEvent message);
}
