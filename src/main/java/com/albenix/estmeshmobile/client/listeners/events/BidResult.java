/*
 * Event passed to bid and trick observers: a level, the session state it refers to, and a list of
 * integers. GameDispatcher derives the level from a player id and fills the list with the tricks
 * still needed to reach 13, or leaves it empty.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.SessionState;

import java.util.ArrayList;

public final class BidResult {
    public int level;
    public SessionState contract;
    public ArrayList<Integer> cardsWon;
    public BidResult(int level, SessionState contract, ArrayList<Integer> cardsWon)
    {
        this.level = level;
        this.contract = contract;
        this.cardsWon = cardsWon;
    }
}
