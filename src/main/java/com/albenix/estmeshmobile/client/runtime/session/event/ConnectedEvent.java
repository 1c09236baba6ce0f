package com.albenix.estmeshmobile.client.runtime.session.event;

/**
 * Carries the user name used as the connected session's id.
 */
public final class ConnectedEvent {

  /**
   * id of the connected session
   */
  public String sessionId;

  public ConnectedEvent(String sessionId) {
    this.sessionId = sessionId;
  }
}
