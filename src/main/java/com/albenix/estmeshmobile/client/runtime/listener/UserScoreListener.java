/*
 * Callback interface whose single method delivers a UserScoreEvent to each implementer it is
 * called on.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.UserScoreEvent;

/**
 * Receives UserScoreEvent from MatchManager.
 */
public interface UserScoreListener {

    void onUserScore(UserScoreEvent event);
}
