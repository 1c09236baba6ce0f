/*
 * Callback interface that receives a ColumnWrapper through its onColumnReset method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnResetListener {

    void onColumnReset(ColumnWrapper wrapper);
}
