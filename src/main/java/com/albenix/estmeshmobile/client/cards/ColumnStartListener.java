/*
 * Callback interface that receives a ColumnWrapper through its onColumnStart method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnStartListener {

    void onColumnStart(ColumnWrapper wrapper);
}
