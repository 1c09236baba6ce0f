/*
 * Mutable holder whose pattern starts as a new TrumpCall and whose selected index starts at -1.
 */
package com.albenix.estmeshmobile.client.board.model;

import com.albenix.estmeshmobile.client.game.TrumpCall;

public final class Cell {
    public int rows;
    public int columns;
    public int count;
    public TrumpCall pattern = new TrumpCall();
    public int selected = -1;

    public Cell() {
    }
}
