/*
 * GameDispatcher calls onEnd when a round closes without any call reaching 4.
 */
package com.albenix.estmeshmobile.client.listeners.dispatch;

public interface EndObserver {
    void onEnd();
}
