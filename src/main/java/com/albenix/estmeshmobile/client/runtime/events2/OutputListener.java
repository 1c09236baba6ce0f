package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyReplyEvent;

/**
 * Single-method callback that receives an EmptyReplyEvent when one is delivered.
 */
public interface OutputListener {

    public void onOutput(EmptyReplyEvent message);
}
