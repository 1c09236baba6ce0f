/*
 * Immutable wrapper whose public final value field keeps the RoomInfoResponse reference given to
 * the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.RoomInfoResponse;

/**
 * Wraps the RoomInfoResponse that the Estimation room manager hands to its listeners.
 */
public final class ResourceHolder {

    public final RoomInfoResponse value;

    public ResourceHolder(RoomInfoResponse value) {
        this.value = value;
    }
}
