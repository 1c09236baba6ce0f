/*
 * Immutable wrapper whose public final value field keeps the UserScore reference given to the
 * constructor, read without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.UserScore;

/**
 * Wraps the UserScore that the Estimation room manager hands to its listeners.
 */
public final class StateHolder {

    public final UserScore value;

    public StateHolder(UserScore value) {
        this.value = value;
    }
}
