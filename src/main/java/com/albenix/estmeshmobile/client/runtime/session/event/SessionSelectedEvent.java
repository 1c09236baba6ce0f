/*
 * Carries the id of the session that SessionManager has just made current.
 */
package com.albenix.estmeshmobile.client.runtime.session.event;

public class SessionSelectedEvent {

  /**
   * session id
   */
  public String sessionId;

  public SessionSelectedEvent(String sessionId) {
    this.sessionId = sessionId;
  }
}
