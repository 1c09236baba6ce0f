/*
 * Callback interface that receives a ColumnWrapper through its onColumn method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnListener {

    void onColumn(ColumnWrapper wrapper);
}
