/*
 * Immutable wrapper whose public final value field keeps the SeedInfo reference given to the
 * constructor, read without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.SeedInfo;

/**
 * Wraps the SeedInfo that the Estimation room manager hands to its listeners.
 */
public final class ActionHolder {

    public final SeedInfo value;

    public ActionHolder(SeedInfo value) {
        this.value = value;
    }
}
