/*
 * Immutable wrapper whose public final value field keeps the RoomMemberRemoval reference given to
 * the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.RoomMemberRemoval;

/**
 * Wraps the RoomMemberRemoval that the Estimation room manager hands to its listeners.
 */
public final class SceneHolder {

    public final RoomMemberRemoval value;

    public SceneHolder(RoomMemberRemoval value) {
        this.value = value;
    }
}
