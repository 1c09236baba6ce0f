/*
 * Final holder for one UserScoreRecord in the public field room, set by the constructor and
 * reassignable.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.UserScoreRecord;

/**
 * A user's totals arrived (6/25).
 */
public final class UserScoreEvent {

    public UserScoreRecord room;

    public UserScoreEvent(UserScoreRecord room) {
        this.room = room;
    }
}
