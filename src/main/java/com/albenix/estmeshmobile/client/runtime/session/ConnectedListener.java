/*
 * SessionManager calls onConnected when a user with an existing session connects.
 */
package com.albenix.estmeshmobile.client.runtime.session;

import com.albenix.estmeshmobile.client.runtime.session.event.ConnectedEvent;

public interface ConnectedListener {
  void onConnected(ConnectedEvent e);
}
