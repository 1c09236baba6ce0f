package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.LoadEvent;

/**
 * Single-method callback that receives a LoadEvent when one is delivered.
 */
public interface LoadListener {

    public void onLoad(LoadEvent message);
}
