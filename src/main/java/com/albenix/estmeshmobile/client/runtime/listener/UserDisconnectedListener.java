/*
 * Single-method callback that hands implementers a UserDisconnectedEvent carrying a user name and
 * a room id.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.UserDisconnectedEvent;

/**
 * Receives UserDisconnectedEvent from MatchManager.
 */
public interface UserDisconnectedListener {

    void onUserDisconnected(UserDisconnectedEvent event);
}
