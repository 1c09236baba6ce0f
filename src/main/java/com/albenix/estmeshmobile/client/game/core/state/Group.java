/*
 * Mutable holder of a list of child Cards plus an int index that stays -1 until something assigns
 * it.
 */
package com.albenix.estmeshmobile.client.game.core.state;

import com.albenix.estmeshmobile.client.messages2.Card;

import java.util.ArrayList;

public final class Group
{
    public int               index;

    public ArrayList<Card> children;

    public Group()
    {
        index = -1;
        children = new ArrayList<>(13);
    }
}
