/*
 * Wraps a list of Sequence objects for score and score-reset listeners, keeping the list reference
 * as passed.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.Sequence;

import java.util.ArrayList;

public final class BidsEvent {
    public ArrayList<Sequence> bids;
    public BidsEvent(ArrayList<Sequence> bids)
    {
        this.bids = bids;
    }
}
