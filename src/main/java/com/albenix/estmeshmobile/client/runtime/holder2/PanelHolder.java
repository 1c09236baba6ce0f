/*
 * Immutable wrapper whose public final value field keeps the RoomMemberUpdate reference given to
 * the constructor, so listeners read it without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.holder2;

import com.albenix.estmeshmobile.client.messages2.RoomMemberUpdate;

/**
 * Wraps the RoomMemberUpdate that the Estimation room manager hands to its listeners.
 */
public final class PanelHolder {

    public final RoomMemberUpdate value;

    public PanelHolder(RoomMemberUpdate value) {
        this.value = value;
    }
}
