/*
 * Immutable wrapper whose public final value field keeps the ChangePasswordRequest reference given
 * to the constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.ChangePasswordRequest;

/**
 * Wraps the ChangePasswordRequest that the Estimation room manager hands to its listeners.
 */
public final class ControlHolder {

    public final ChangePasswordRequest value;

    public ControlHolder(ChangePasswordRequest value) {
        this.value = value;
    }
}
