/*
 * Receives the scored round's BoardMap from GameDispatcher once four calls are scored.
 */
package com.albenix.estmeshmobile.client.listeners.dispatch;

import com.albenix.estmeshmobile.client.listeners.events.HandEvent;

public interface HandObserver{
    void onHandUpdate(HandEvent event);
}
