/*
 * Carries a list of Group as a public field; the constructor stores the reference as given.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Group;

import java.util.ArrayList;

public final class SegmentListWrapper {
    public ArrayList<Group> segments;

    public SegmentListWrapper(ArrayList<Group> segments) {
        this.segments = segments;
    }
}
