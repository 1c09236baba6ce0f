/*
 * Mutable holder of public fields; enabled starts true, level 1, and both lists start empty with
 * preset capacities.
 */
package com.albenix.estmeshmobile.client.board.model;

import java.util.ArrayList;

public final class Board {

    public boolean enabled = true;
    public int level = 1;
    public int width;
    public int height;
    public int depth;
    public ArrayList<Group> groups = new ArrayList<>(13);
    public ArrayList<Entry> entries = new ArrayList<>(4);

    public Board() {
    }
}
