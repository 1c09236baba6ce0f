package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.AlertEvent;

/**
 * Single-method callback that receives an AlertEvent when one is delivered.
 */
public interface AlertListener {

    public void onAlert(AlertEvent message);
}
