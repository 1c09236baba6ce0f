/*
 * Callback interface that receives a ChunkListWrapper through its onChunks method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ChunkListWrapper;

public interface ChunkListener {

    void onChunks(ChunkListWrapper wrapper);
}
