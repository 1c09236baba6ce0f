/*
 * Bundles a Match owner with its list of Sequence cards for SlotListener callbacks; the list is
 * stored as given.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.Match;
import com.albenix.estmeshmobile.client.game.data.Sequence;

import java.util.ArrayList;

public final class SlotEvent {
    public Match owner;
    public ArrayList<Sequence> cards;
    public SlotEvent(Match owner, ArrayList<Sequence> cards)
    {
        this.owner = owner;
        this.cards = cards;
    }
}
