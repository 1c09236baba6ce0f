/*
 * Mutable holder pairing one head Card with a growable list of member Cards, both allocated on
 * construction.
 */
package com.albenix.estmeshmobile.client.game.core.state;

import com.albenix.estmeshmobile.client.messages2.Card;

import java.util.ArrayList;

public final class Chain
{
    public Card        head;
    public ArrayList<Card> members;

    public Chain()
    {
        head = new Card();
        members = new ArrayList<>(4);
    }
}
