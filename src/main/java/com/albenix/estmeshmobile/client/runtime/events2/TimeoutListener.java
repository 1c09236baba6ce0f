package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.TimeoutEvent;

/**
 * Single-method callback that receives a TimeoutEvent when one is delivered.
 */
public interface TimeoutListener {

    public void onTimeout(TimeoutEvent message);
}
