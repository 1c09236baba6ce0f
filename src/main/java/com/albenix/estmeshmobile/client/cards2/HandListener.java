/*
 * Single-method callback that receives a HandEvent through onHand.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.HandEvent;

public interface HandListener {
    void onHand(HandEvent hand);
}
