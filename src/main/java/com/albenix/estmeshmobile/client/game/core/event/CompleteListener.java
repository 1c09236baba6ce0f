/*
 * EventDispatcher calls onComplete when four bids end without reaching level four.
 */
package com.albenix.estmeshmobile.client.game.core.event;

public interface CompleteListener {
    void onComplete();
}
