/*
 * Callback interface that receives a ChunkListWrapper through onChunksEnd when invoked.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;

public interface ChunkEndListener {

    void onChunksEnd(ChunkListWrapper wrapper);
}
