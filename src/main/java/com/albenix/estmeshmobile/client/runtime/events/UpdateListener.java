/*
 * Callback that ResourceTracker fires after every online-users response, whether or not it
 * succeeded.
 */
package com.albenix.estmeshmobile.client.runtime.events;

import com.albenix.estmeshmobile.client.runtime.events.model.CommandHolder;

public interface UpdateListener {

    void onUpdate(CommandHolder data);
}
