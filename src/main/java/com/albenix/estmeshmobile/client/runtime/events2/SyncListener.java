package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.SyncEvent;

/**
 * Single-method callback that receives a SyncEvent when one is delivered.
 */
public interface SyncListener {

    public void onSync(SyncEvent message);
}
