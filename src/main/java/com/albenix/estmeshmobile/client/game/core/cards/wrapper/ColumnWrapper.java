/*
 * EventDispatcher fills this with a seat index from mapCode, the live Turn it keeps mutating, and
 * either an empty list or one value.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Turn;

import java.util.ArrayList;

public final class ColumnWrapper {
    public int index;
    public Turn stateInfo;
    public ArrayList<Integer> values;

    public ColumnWrapper(int index, Turn stateInfo, ArrayList<Integer> values) {
        this.index = index;
        this.stateInfo = stateInfo;
        this.values = values;
    }
}
