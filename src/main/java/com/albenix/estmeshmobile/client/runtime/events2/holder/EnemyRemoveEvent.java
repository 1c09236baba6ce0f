/*
 * Immutable wrapper whose public final value field keeps the EnemyCall reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.EnemyCall;

/**
 * Carries the 4/20 enemy remove reply as ChatSession delivers it to its listeners.
 */
public final class EnemyRemoveEvent {

    public final EnemyCall value;

    public EnemyRemoveEvent(EnemyCall value) {
        this.value = value;
    }
}
