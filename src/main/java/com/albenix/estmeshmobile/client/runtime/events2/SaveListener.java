package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.SaveEvent;

/**
 * Single-method callback that receives a SaveEvent when one is delivered.
 */
public interface SaveListener {

    public void onSave(SaveEvent message);
}
