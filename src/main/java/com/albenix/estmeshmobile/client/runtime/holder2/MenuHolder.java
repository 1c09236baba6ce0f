/*
 * Immutable wrapper whose public final value field keeps the CardPlayedNotice reference given to
 * the constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.CardPlayedNotice;

/**
 * Wraps the CardPlayedNotice that the Estimation room manager hands to its listeners.
 */
public final class MenuHolder {

    public final CardPlayedNotice value;

    public MenuHolder(CardPlayedNotice value) {
        this.value = value;
    }
}
