package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyMessageEvent;

/**
 * Single-method callback that receives an EmptyMessageEvent when one is delivered.
 */
public interface TimeoutListener {

    public void onTimeout(EmptyMessageEvent message);
}
