/*
 * Carries a single Chain in a public mutable field, with no copying or validation.
 */
package com.albenix.estmeshmobile.client.game.core.cards.wrapper;

import com.albenix.estmeshmobile.client.game.core.state.Chain;

public final class BlockWrapper {
    public Chain block;

    public BlockWrapper(Chain block) {
        this.block = block;
    }
}
