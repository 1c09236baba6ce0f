/*
 * Carries a list of Group as a public field; the constructor stores the reference as given.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Group;

import java.util.ArrayList;

public final class ChunkListWrapper {
    public ArrayList<Group> chunks;

    public ChunkListWrapper(ArrayList<Group> chunks) {
        this.chunks = chunks;
    }
}
