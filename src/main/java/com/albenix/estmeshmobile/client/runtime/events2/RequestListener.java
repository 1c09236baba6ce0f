package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.ServerTimeEvent;

/**
 * Single-method callback that receives a ServerTimeEvent when one is delivered.
 */
public interface RequestListener {

    public void onRequest(ServerTimeEvent message);
}
