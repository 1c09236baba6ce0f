package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.RoundScoreReportEvent;

/**
 * Single-method callback that receives a RoundScoreReportEvent when one is delivered.
 */
public interface StopListener {

    public void onStop(RoundScoreReportEvent message);
}
