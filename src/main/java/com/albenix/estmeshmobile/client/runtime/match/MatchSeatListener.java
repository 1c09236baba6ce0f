/*
 * A single callback whose event holds just a room id and a seat number, both plain ints.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import com.albenix.estmeshmobile.client.runtime.match.event.MatchSeatRequestEvent;

/**
 * Receives MatchSeatRequestEvent from MatchManager.
 */
public interface MatchSeatListener {

    void onMatchSeatRequested(MatchSeatRequestEvent event);
}
