package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyAckEvent;

/**
 * Single-method callback that receives an EmptyAckEvent when one is delivered.
 */
public interface StartListener {

    public void onStart(EmptyAckEvent message);
}
