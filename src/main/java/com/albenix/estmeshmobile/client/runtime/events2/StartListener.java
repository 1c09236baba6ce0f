package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.StartEvent;

/**
 * Single-method callback that receives a StartEvent when one is delivered.
 */
public interface StartListener {

    public void onStart(StartEvent message);
}
