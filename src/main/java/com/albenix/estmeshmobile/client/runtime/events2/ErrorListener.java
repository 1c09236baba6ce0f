package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.ErrorEvent;

/**
 * Single-method callback that receives an ErrorEvent when one is delivered.
 */
public interface ErrorListener {

    public void onError(ErrorEvent message);
}
