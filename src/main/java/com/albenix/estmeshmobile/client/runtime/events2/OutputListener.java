package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.OutputEvent;

/**
 * Single-method callback that receives an OutputEvent when one is delivered.
 */
public interface OutputListener {

    public void onOutput(OutputEvent message);
}
