/*
 * A start index, -1 until set, with an ordered list of CardPlayInfo rows.
 */
package com.albenix.estmeshmobile.client.game.data;

import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;

import java.util.ArrayList;

public final class Sequence {
    public int start = -1;
    public ArrayList<CardPlayInfo> rows = new ArrayList<>(13);
}
