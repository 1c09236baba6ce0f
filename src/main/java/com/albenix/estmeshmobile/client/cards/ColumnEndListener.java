/*
 * Callback interface that receives a ColumnWrapper through its onColumnEnd method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnEndListener {

    void onColumnEnd(ColumnWrapper wrapper);
}
