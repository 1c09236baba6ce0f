/*
 * Immutable wrapper whose public final value field keeps the RoomMember reference given to the
 * constructor, read without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.RoomMember;

/**
 * Wraps the RoomMember that the Estimation room manager hands to its listeners.
 */
public final class LayerHolder {

    public final RoomMember value;

    public LayerHolder(RoomMember value) {
        this.value = value;
    }
}
