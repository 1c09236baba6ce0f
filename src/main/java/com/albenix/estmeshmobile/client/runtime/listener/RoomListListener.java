/*
 * Callback interface whose single method passes a RoomListEvent to the implementer.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.RoomListEvent;

/**
 * Receives RoomListEvent from MatchManager.
 */
public interface RoomListListener {

    void onRoomList(RoomListEvent event);
}
