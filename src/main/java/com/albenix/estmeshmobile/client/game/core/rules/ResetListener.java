/*
 * Callback run after clear() when a new seat's callType 1 message makes state.bonus reach 4.
 */
package com.albenix.estmeshmobile.client.game.core.rules;

public interface ResetListener {
    public void onReset();
}
