/*
 * Callback with one method that takes a ChatMessageEvent, so a single lambda can implement it.
 */
package com.albenix.estmeshmobile.client.runtime.listener;

import com.albenix.estmeshmobile.client.runtime.listener.event.ChatMessageEvent;

/**
 * Receives ChatMessageEvent from MatchManager.
 */
public interface ChatMessageListener {

    void onChatMessage(ChatMessageEvent event);
}
