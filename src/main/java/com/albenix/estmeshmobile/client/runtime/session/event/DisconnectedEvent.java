package com.albenix.estmeshmobile.client.runtime.session.event;

/**
 * Carries the user name used as the disconnected session's id.
 */
public final class DisconnectedEvent {

  /**
   * id of the disconnected session
   */
  public String sessionId;

  public DisconnectedEvent(String sessionId) {
    this.sessionId = sessionId;
  }
}
