/*
 * Immutable wrapper whose public final value field keeps the LogInResponse reference given to the
 * constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.LogInResponse;

/**
 * Wraps the LogInResponse that the Estimation room manager hands to its listeners.
 */
public final class ViewHolder {

    public final LogInResponse value;

    public ViewHolder(LogInResponse value) {
        this.value = value;
    }
}
