/*
 * Pairs a new CellInfo, created per instance, with an int count.
 */
package com.albenix.estmeshmobile.client.board.model;

public final class Entry {
    public CellInfo info = new CellInfo();
    public int count;

    public Entry() {
    }
}
