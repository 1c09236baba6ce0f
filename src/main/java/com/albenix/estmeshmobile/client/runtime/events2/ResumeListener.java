package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.UserRoundScoreUpdateEvent;

/**
 * Single-method callback that receives a UserRoundScoreUpdateEvent when one is delivered.
 */
public interface ResumeListener {

    public void onResume(UserRoundScoreUpdateEvent message);
}
