/*
 * Holds one head Card, created on construction, and an initially empty list of child Cards.
 */
package com.albenix.estmeshmobile.client.board.model;

import com.albenix.estmeshmobile.client.game.Card;

import java.util.ArrayList;

public final class Group {
    public Card head = new Card();
    public ArrayList<Card> children = new ArrayList<>(4);

    public Group() {
    }
}
