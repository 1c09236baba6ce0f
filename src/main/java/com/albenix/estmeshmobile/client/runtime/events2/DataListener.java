package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.DataEvent;

/**
 * Single-method callback that receives a DataEvent when one is delivered.
 */
public interface DataListener {

    public void onData(DataEvent message);
}
