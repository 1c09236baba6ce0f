package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.SettingsEvent;

/**
 * Single-method callback that receives a SettingsEvent when one is delivered.
 */
public interface DataListener {

    public void onData(SettingsEvent message);
}
