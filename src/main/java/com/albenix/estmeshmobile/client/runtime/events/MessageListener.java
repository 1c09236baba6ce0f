/*
 * Callback that receives text which ResourceTracker.sendMessage wraps in a NameHolder.
 */
package com.albenix.estmeshmobile.client.runtime.events;

import com.albenix.estmeshmobile.client.runtime.events.model.NameHolder;

public interface MessageListener {

    void onMessage(NameHolder data);
}
