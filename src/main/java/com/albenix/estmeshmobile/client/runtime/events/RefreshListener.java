/*
 * Argument-free callback that ResourceTracker fires after room membership or score updates.
 */
package com.albenix.estmeshmobile.client.runtime.events;

public interface RefreshListener {

    void onRefresh();
}
