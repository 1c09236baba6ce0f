/*
 * Callback interface that receives a BlockWrapper through onBlock when invoked.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;

public interface BlockListener {

    void onBlock(BlockWrapper wrapper);
}
