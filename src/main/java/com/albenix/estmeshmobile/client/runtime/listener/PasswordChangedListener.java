/*
 * Declares one callback through which implementers are handed a PasswordChangedEvent each time it
 * fires.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.PasswordChangedEvent;

/**
 * Receives PasswordChangedEvent from MatchManager.
 */
public interface PasswordChangedListener {

    void onPasswordChanged(PasswordChangedEvent event);
}
