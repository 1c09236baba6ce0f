package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.UpdateEvent;

/**
 * Single-method callback that receives an UpdateEvent when one is delivered.
 */
public interface UpdateListener {

    public void onUpdate(UpdateEvent message);
}
