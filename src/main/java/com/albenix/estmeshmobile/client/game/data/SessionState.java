/*
 * Mutable counters for level, score, streak, moves and lives, plus a last index starting at -1 and
 * a BidCall.
 */
package com.albenix.estmeshmobile.client.game.data;

import com.albenix.estmeshmobile.client.protocol.messages.BidCall;

public final class SessionState {
    public int level;
    public int score;
    public int streak;
    public int moveCount;
    public int lives;
    public int lastIndex = -1;
    public BidCall board = new BidCall();
}
