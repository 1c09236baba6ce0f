/*
 * Wraps a list of Sequence tricks for TricksListener.onTricksWon; the list reference is kept as
 * passed.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.Sequence;

import java.util.ArrayList;

public final class TricksEvent {
    public ArrayList<Sequence> tricks;
    public TricksEvent(ArrayList<Sequence> tricks)
    {
        this.tricks = tricks;
    }
}
