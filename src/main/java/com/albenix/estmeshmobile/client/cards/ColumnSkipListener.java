/*
 * Callback interface that receives a ColumnWrapper through its onColumnSkip method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnSkipListener {

    void onColumnSkip(ColumnWrapper wrapper);
}
