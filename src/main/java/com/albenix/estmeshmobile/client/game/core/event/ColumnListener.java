/*
 * EventDispatcher calls onColumn for each counted bid that does not end a step.
 */
package com.albenix.estmeshmobile.client.game.core.event;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.ColumnWrapper;

public interface ColumnListener {

    void onColumn(ColumnWrapper wrapper);
}
