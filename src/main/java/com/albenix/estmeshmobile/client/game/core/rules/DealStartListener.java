/*
 * Callback that onCall fires for each callType 4 message, before onSeatUpdate.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.StateWrapper;

public interface DealStartListener {
    public void onDealStart(StateWrapper state);
}
