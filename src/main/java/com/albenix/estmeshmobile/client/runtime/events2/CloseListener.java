package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.CloseEvent;

/**
 * Single-method callback that receives a CloseEvent when one is delivered.
 */
public interface CloseListener {

    public void onClose(CloseEvent message);
}
