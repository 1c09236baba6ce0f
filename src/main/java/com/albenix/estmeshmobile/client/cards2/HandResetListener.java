/*
 * Single-method callback that receives a HandEvent through onHandReset.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.HandEvent;

public interface HandResetListener {
    void onHandReset(HandEvent h);
}
