/*
 * A single callback whose event holds only the room id to watch, with no seat, unlike the seat
 * request.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import com.albenix.estmeshmobile.client.runtime.match.event.MatchSpectateRequestEvent;

/**
 * Receives MatchSpectateRequestEvent from MatchManager.
 */
public interface MatchSpectateListener {

    void onMatchSpectateRequested(MatchSpectateRequestEvent event);
}
