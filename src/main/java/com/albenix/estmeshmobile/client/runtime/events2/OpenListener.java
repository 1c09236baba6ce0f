package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.OpenEvent;

/**
 * Single-method callback that receives an OpenEvent when one is delivered.
 */
public interface OpenListener {

    public void onOpen(OpenEvent message);
}
