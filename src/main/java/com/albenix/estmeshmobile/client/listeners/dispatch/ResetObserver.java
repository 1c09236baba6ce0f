/*
 * GameDispatcher calls onReset3 for a type 2 call of eight or more, before clearing state.
 */
package com.albenix.estmeshmobile.client.listeners.dispatch;

public interface ResetObserver {
    void onReset3();
}
