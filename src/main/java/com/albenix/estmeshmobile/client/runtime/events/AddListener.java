/*
 * Callback that ResourceTracker fires when a single user entry is added.
 */
package com.albenix.estmeshmobile.client.runtime.events;

import com.albenix.estmeshmobile.client.runtime.events.model.ConnectHolder;

public interface AddListener {

    void onAdd(ConnectHolder data);
}
