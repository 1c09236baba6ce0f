package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.PlayerStateHolder;

/**
 * Receives each controller state change after its hand's Board is recorded.
 */
public interface RotateListener {
    void onRotate(PlayerStateHolder frame);
}
