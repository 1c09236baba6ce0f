package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.RequestEvent;

/**
 * Single-method callback that receives a RequestEvent when one is delivered.
 */
public interface RequestListener {

    public void onRequest(RequestEvent message);
}
