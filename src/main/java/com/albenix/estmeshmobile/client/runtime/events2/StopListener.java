package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.StopEvent;

/**
 * Single-method callback that receives a StopEvent when one is delivered.
 */
public interface StopListener {

    public void onStop(StopEvent message);
}
