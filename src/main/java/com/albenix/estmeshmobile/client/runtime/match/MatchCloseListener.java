/*
 * MatchManager.refreshRoom reaches implementers through onMatchClosed, passing the joined room's
 * id and local seat.
 */
package com.albenix.estmeshmobile.client.runtime.match;

import com.albenix.estmeshmobile.client.runtime.match.event.MatchCloseEvent;

/**
 * Receives MatchCloseEvent from MatchManager.
 */
public interface MatchCloseListener {

    void onMatchClosed(MatchCloseEvent event);
}
