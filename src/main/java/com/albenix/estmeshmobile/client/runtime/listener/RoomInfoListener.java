/*
 * Callback interface whose single method passes a RoomInfoEvent to the implementer.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.RoomInfoEvent;

/**
 * Receives RoomInfoEvent from MatchManager.
 */
public interface RoomInfoListener {

    void onRoomInfo(RoomInfoEvent event);
}
