/*
 * Single-method callback that receives a PlayInfo describing one play through onPlay.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.PlayInfo;

public interface CardPlayListener {
    void onPlay(PlayInfo play);
}
