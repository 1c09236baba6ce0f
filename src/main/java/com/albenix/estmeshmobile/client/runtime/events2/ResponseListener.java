package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.SessionEvent;

/**
 * Single-method callback that receives a SessionEvent when one is delivered.
 */
public interface ResponseListener {

    public void onResponse(SessionEvent message);
}
