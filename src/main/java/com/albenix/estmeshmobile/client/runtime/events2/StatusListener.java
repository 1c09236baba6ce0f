package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.StatusEvent;

/**
 * Single-method callback that receives a StatusEvent when one is delivered.
 */
public interface StatusListener {

    public void onStatus(StatusEvent message);
}
