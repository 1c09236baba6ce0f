/*
 * Called after every join response from the server, whether or not the join succeeded.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import com.albenix.estmeshmobile.client.runtime.match.event.MatchJoinedEvent;

/**
 * Receives MatchJoinedEvent from MatchManager.
 */
public interface MatchJoinListener {

    void onMatchJoined(MatchJoinedEvent event);
}
