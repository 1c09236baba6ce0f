/*
 * Pairs one head CardPlayInfo with a list of member CardPlayInfo entries, starting empty.
 */
package com.albenix.estmeshmobile.client.game.data;

import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;

import java.util.ArrayList;

public final class Group {
    public CardPlayInfo head = new CardPlayInfo();
    public ArrayList<CardPlayInfo> members = new ArrayList<>(4);
}
