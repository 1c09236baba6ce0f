/*
 * Callback with a single method that is handed a ResultEvent.
 */
package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.ResultEvent;

public interface StatusListener {

    public void onStatus(ResultEvent message);
}
