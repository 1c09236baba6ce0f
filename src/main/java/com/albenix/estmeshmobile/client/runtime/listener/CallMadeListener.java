/*
 * Callback with one method that takes a CallMadeEvent, so a lambda can implement it.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.CallMadeEvent;

/**
 * Receives CallMadeEvent from MatchManager.
 */
public interface CallMadeListener {

    void onCallMade(CallMadeEvent event);
}
