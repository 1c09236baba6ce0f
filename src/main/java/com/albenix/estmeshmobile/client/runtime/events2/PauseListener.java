package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.PauseEvent;

/**
 * Single-method callback that receives a PauseEvent when one is delivered.
 */
public interface PauseListener {

    public void onPause(PauseEvent message);
}
