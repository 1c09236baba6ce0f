/*
 * Receives the round summary when the fourth seat finishes, just before state resets.
 */
package com.albenix.estmeshmobile.client.table.control;

import com.albenix.estmeshmobile.client.listeners.events.HandEvent;

public interface PhaseListener {
    void onPhase(HandEvent handEvent);
}
