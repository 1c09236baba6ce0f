/*
 * SessionManager calls onReset after selectSession and reselectSession, passing no data.
 */
package com.albenix.estmeshmobile.client.runtime.session;

public interface ResetListener {
  void onReset();
}
