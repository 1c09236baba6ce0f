/*
 * Callback that ResourceTracker fires after a user is removed from its cache.
 */
package com.albenix.estmeshmobile.client.runtime.events;

import com.albenix.estmeshmobile.client.runtime.events.model.DisconnectHolder;

public interface RemoveListener {

    void onRemove(DisconnectHolder data);
}
