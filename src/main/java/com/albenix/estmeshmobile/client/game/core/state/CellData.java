/*
 * Holds one seat's bid state as plain public fields with no behaviour, read and written directly
 * by callers. Every field starts at 0 or false until it is set.
 */
package com.albenix.estmeshmobile.client.game.core.state;

/**
 * One seat's bid state in a round.
 */
public final class CellData
{
    public int     seat;
    public int     tricks;
    public int     trump;
    // 1 may bid, 2 waiting for an estimation call, 3 closed.
    public int     status;
    // Risk count; scored x10.
    public int     bonus;

    // "C": the auction winner.
    public boolean made;
    // "W": With, the winning level called again.
    public boolean exact;
    // "F": the winning trump with fewer tricks.
    public boolean under;
}
