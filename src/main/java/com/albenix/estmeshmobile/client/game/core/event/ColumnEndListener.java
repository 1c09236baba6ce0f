/*
 * EventDispatcher calls onColumnEnd once a round reaches its third counted bid.
 */
package com.albenix.estmeshmobile.client.game.core.event;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnEndListener {

    void onColumnEnd(ColumnWrapper wrapper);
}
