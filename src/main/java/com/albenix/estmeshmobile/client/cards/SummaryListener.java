/*
 * Callback interface that receives a SummaryWrapper through its onSummary method.
 */
package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SummaryWrapper;

public interface SummaryListener {

    void onSummary(SummaryWrapper wrapper);
}
