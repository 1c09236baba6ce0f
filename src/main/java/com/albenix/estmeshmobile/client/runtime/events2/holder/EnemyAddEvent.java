/*
 * Immutable wrapper whose public final value field keeps the EnemyAddCall reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.EnemyAddCall;

/**
 * Carries the 4/52 enemy add reply as ChatSession delivers it to its listeners.
 */
public final class EnemyAddEvent {

    public final EnemyAddCall value;

    public EnemyAddEvent(EnemyAddCall value) {
        this.value = value;
    }
}
