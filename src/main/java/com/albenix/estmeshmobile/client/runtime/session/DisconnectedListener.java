/*
 * SessionManager calls onDisconnected when a user with an existing session disconnects.
 */
package com.albenix.estmeshmobile.client.runtime.session;

import com.albenix.estmeshmobile.client.runtime.session.event.DisconnectedEvent;

public interface DisconnectedListener {
  void onDisconnected(DisconnectedEvent e);
}
