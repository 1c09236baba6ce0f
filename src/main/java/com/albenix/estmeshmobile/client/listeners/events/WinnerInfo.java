/*
 * Carries a single Match as the winner to DealListener.onWinner callbacks.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.Match;

public final class WinnerInfo {
    public Match winner;
    public WinnerInfo(Match winner)
    {
        this.winner = winner;
    }
}
