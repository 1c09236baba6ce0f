/*
 * Wraps one CallMadeNotice in a public field named room, which the constructor sets and any caller
 * may reassign.
 */
package com.albenix.estmeshmobile.client.runtime.listener.event;

import com.albenix.estmeshmobile.client.protocol.messages.CallMadeNotice;

/**
 * Another player made a call in the joined room (6/17).
 */
public final class CallMadeEvent {

    public CallMadeNotice room;

    public CallMadeEvent(CallMadeNotice room) {
        this.room = room;
    }
}
