/*
 * SessionManager calls onChanged after messages, connection changes, selection or clearing of
 * sessions.
 */
package com.albenix.estmeshmobile.client.runtime.session;

public interface SessionChangeListener {
  void onChanged();
}
