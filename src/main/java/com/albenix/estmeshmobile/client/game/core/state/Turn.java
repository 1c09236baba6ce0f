/*
 * Mutable per-turn counters (total, score, level, streak, bonus) with an index that starts at -1
 * and a CallBid info object allocated on construction.
 */
package com.albenix.estmeshmobile.client.game.core.state;

import com.albenix.estmeshmobile.client.messages2.CallBid;

public final class Turn
{
    public int    index;
    public int    total;
    public int    score;
    public int    level;
    public int    streak;
    public int    bonus;
    public CallBid info;

    public Turn()
    {
        index = -1;
        info = new CallBid();
    }
}
