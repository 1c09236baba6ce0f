package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.RoundScoreDataEvent;

/**
 * Single-method callback that receives a RoundScoreDataEvent when one is delivered.
 */
public interface UpdateListener {

    public void onUpdate(RoundScoreDataEvent message);
}
