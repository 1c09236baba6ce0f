package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.ConfigEvent;

/**
 * Single-method callback that receives a ConfigEvent when one is delivered.
 */
public interface ConfigListener {

    public void onConfig(ConfigEvent message);
}
