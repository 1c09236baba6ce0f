/*
 * Pairs a Round with a list of Group in public mutable fields; both references are stored exactly
 * as passed.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Group;
import com.albenix.estmeshmobile.client.game.core.state.Round;

import java.util.ArrayList;

public final class SummaryWrapper {
    public Round frame;
    public ArrayList<Group> chunks;

    public SummaryWrapper(Round frame, ArrayList<Group> chunks) {
        this.frame = frame;
        this.chunks = chunks;
    }
}
