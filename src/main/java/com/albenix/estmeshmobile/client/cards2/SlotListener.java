/*
 * Single-method callback that receives a SlotEvent through onSlot.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;

public interface SlotListener {
    void onSlot(SlotEvent slot);
}
