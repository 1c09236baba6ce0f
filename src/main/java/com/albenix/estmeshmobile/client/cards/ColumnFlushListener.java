/*
 * Callback interface that receives a ColumnWrapper through its onColumnFlush method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnFlushListener {

    void onColumnFlush(ColumnWrapper wrapper);
}
