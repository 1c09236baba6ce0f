/*
 * Carries one incoming chat message; SessionManager creates it after adding the message to the
 * sender's session.
 */
package com.albenix.estmeshmobile.client.runtime.session.event;

import com.albenix.estmeshmobile.client.dto.chat.ChatMessage;

public final class PageLoadedEvent {

  /**
   * chat message
   */
  public ChatMessage page;

  public PageLoadedEvent(ChatMessage page) {
    this.page = page;
  }

}
