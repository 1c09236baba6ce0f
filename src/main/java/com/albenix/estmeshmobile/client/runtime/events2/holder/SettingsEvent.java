/*
 * Immutable wrapper whose public final value field keeps the SettingsCall reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.SettingsCall;

/**
 * Carries the 4/40 settings reply as ChatSession delivers it to its listeners.
 */
public final class SettingsEvent {

    public final SettingsCall value;

    public SettingsEvent(SettingsCall value) {
        this.value = value;
    }
}
