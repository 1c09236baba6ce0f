/*
 * A single callback whose event carries only the bitmap to save and nothing else.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import com.albenix.estmeshmobile.client.runtime.match.event.MatchSaveImageEvent;

/**
 * Receives MatchSaveImageEvent from MatchManager.
 */
public interface MatchSaveImageListener {

    void onMatchSaveImageRequested(MatchSaveImageEvent event);
}
