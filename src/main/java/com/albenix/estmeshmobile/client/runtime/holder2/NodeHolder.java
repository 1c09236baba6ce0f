/*
 * Immutable wrapper whose public final value field keeps the AllowWatchersRequest reference given
 * to the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.AllowWatchersRequest;

/**
 * Wraps the AllowWatchersRequest that the Estimation room manager hands to its listeners.
 */
public final class NodeHolder {

    public final AllowWatchersRequest value;

    public NodeHolder(AllowWatchersRequest value) {
        this.value = value;
    }
}
