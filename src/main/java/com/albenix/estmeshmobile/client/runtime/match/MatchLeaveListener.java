/*
 * Called when a room member leaves; for the local user, before room state is cleared.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;

/**
 * Receives MatchLeftEvent from MatchManager.
 */
public interface MatchLeaveListener {

    void onMatchLeft(MatchLeftEvent event);
}
