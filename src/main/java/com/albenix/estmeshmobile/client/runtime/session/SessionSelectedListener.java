/*
 * SessionManager calls onSessionSelected from setCurrentSession and when an incoming message
 * leaves exactly one session.
 */
package com.albenix.estmeshmobile.client.runtime.session;

import com.albenix.estmeshmobile.client.runtime.session.event.SessionSelectedEvent;

public interface SessionSelectedListener {

  void onSessionSelected(SessionSelectedEvent e);
}
