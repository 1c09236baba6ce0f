/*
 * Mutable record of an index, open flag, depth starting at 1, target starting at -1, groups and
 * steps.
 */
package com.albenix.estmeshmobile.client.game.data;

import java.util.ArrayList;

public final class Match {
    public int index;
    public boolean open = true;
    public int depth = 1;
    public int target = -1;
    public ArrayList<Group> groups = new ArrayList<>(13);
    public ArrayList<StepInfo> steps = new ArrayList<>(4);
}
