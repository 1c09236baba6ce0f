/*
 * Wraps the join reply object unchanged; listeners must test its logInResult themselves, because
 * nothing here checks it.
 */
package com.albenix.estmeshmobile.client.runtime.match.event;

import com.albenix.estmeshmobile.client.protocol.messages.LogInResponse;

/**
 * The reply to a join request (6/2); logInResult 1 means joined.
 */
public final class MatchJoinedEvent {

    public LogInResponse response;

    public MatchJoinedEvent(LogInResponse response) {
        this.response = response;
    }
}
