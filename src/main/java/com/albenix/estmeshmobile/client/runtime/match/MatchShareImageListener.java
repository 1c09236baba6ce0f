/*
 * A single callback whose event carries only the bitmap to share and nothing else about it.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import com.albenix.estmeshmobile.client.runtime.match.event.MatchShareImageEvent;

/**
 * Receives MatchShareImageEvent from MatchManager.
 */
public interface MatchShareImageListener {

    void onMatchShareImageRequested(MatchShareImageEvent event);
}
