package com.albenix.estmeshmobile.client.cards;

import com.albenix.estmeshmobile.client.game.core.cards.wrapper.FrameWrapper;

/**
 * Callback interface that receives a FrameWrapper through its onFrame method.
 */
public interface FrameListener {

    void onFrame(FrameWrapper wrapper);
}
