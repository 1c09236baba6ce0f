package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.ResponseEvent;

/**
 * Single-method callback that receives a ResponseEvent when one is delivered.
 */
public interface ResponseListener {

    public void onResponse(ResponseEvent message);
}
