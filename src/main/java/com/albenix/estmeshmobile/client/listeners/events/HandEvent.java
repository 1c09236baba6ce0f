/*
 * Carries the BoardMap of a scored round to hand observers and hand listeners.
 */
package com.albenix.estmeshmobile.client.listeners.events;

import com.albenix.estmeshmobile.client.game.data.BoardMap;

public final class HandEvent {
    public BoardMap state;

    public HandEvent(BoardMap map)
    {
        state = map;
    }
}
