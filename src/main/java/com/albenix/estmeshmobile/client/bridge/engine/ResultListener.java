package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.SlotAssignment;

/**
 * Gets controller seat assignments and the engine's own leader announcements.
 */
public interface ResultListener {
    void onResult(SlotAssignment frame);
}
