/*
 * Holds an index that starts at -1 and an initially empty list of Cards.
 */
package com.albenix.estmeshmobile.client.board.model;

import com.albenix.estmeshmobile.client.game.Card;

import java.util.ArrayList;

public final class Row {
    public int index = -1;
    public ArrayList<Card> items = new ArrayList<>(13);

    public Row() {
    }
}
