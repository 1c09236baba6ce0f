package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.RankBoardListEvent;

/**
 * Single-method callback that receives a RankBoardListEvent when one is delivered.
 */
public interface CloseListener {

    public void onClose(RankBoardListEvent message);
}
