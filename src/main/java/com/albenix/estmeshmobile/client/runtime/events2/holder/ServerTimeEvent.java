/*
 * Immutable wrapper whose public final value field keeps the ServerTimeResponse reference given to
 * the constructor, so listeners read it directly without a getter.
 */
package com.albenix.estmeshmobile.client.runtime.events2.holder;

import com.albenix.estmeshmobile.client.messages.ServerTimeResponse;

/**
 * Carries the 4/6 server time reply as ChatSession delivers it to its listeners.
 */
public final class ServerTimeEvent {

    public final ServerTimeResponse value;

    public ServerTimeEvent(ServerTimeResponse value) {
        this.value = value;
    }
}
