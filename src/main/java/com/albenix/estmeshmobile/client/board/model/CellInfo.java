/*
 * Mutable holder; index starts at -1, every other field at zero or false.
 */
package com.albenix.estmeshmobile.client.board.model;

public final class CellInfo {
    public int index = -1;
    public int startPos;
    public int endPos;
    public int length;
    public boolean locked;
    public int delay;

    public CellInfo() {
    }
}
