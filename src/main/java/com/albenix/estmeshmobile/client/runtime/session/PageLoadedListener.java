/*
 * SessionManager calls onPageLoaded for each incoming chat message, after storing it.
 */
package com.albenix.estmeshmobile.client.runtime.session;

import com.albenix.estmeshmobile.client.runtime.session.event.PageLoadedEvent;

public interface PageLoadedListener {

  void onPageLoaded(PageLoadedEvent e);
}
