/*
 * Callback interface that receives a CellHeader through its onCell method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.CellHeader;

public interface CellListener {

    void onCell(CellHeader wrapper);
}
