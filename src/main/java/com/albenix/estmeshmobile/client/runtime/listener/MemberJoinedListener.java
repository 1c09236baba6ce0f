/*
 * Single-callback contract: implementers receive each MemberJoinedEvent passed to onMemberJoined.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;

/**
 * Receives MemberJoinedEvent from MatchManager.
 */
public interface MemberJoinedListener {

    void onMemberJoined(MemberJoinedEvent event);
}
