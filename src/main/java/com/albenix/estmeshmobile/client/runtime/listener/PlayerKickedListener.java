/*
 * One-method callback interface; onPlayerKicked hands implementers a PlayerKickedEvent for each
 * notification.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.PlayerKickedEvent;

/**
 * Receives PlayerKickedEvent from MatchManager.
 */
public interface PlayerKickedListener {

    void onPlayerKicked(PlayerKickedEvent event);
}
