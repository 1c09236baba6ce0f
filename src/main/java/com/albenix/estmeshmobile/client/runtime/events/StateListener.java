/*
 * Callback that ResourceTracker fires when a user status message changes a cached status.
 */
package com.albenix.estmeshmobile.client.runtime.events;

import com.albenix.estmeshmobile.client.runtime.events.model.MessageHolder;

public interface StateListener {

    void onStateChanged(MessageHolder state);
}
