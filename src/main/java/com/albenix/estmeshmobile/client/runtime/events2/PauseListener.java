package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.UserRoundScoreEvent;

/**
 * Single-method callback that receives a UserRoundScoreEvent when one is delivered.
 */
public interface PauseListener {

    public void onPause(UserRoundScoreEvent message);
}
