/*
 * Immutable wrapper whose public final value field keeps the CallMadeNotice reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.CallMadeNotice;

/**
 * Wraps the CallMadeNotice that the Estimation room manager hands to its listeners.
 */
public final class TextHolder {

    public final CallMadeNotice value;

    public TextHolder(CallMadeNotice value) {
        this.value = value;
    }
}
