/*
 * Carries a single Round in a public mutable field, with no copying or validation.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Round;

public final class FrameWrapper {
    public Round frame;

    public FrameWrapper(Round frame) {
        this.frame = frame;
    }
}
