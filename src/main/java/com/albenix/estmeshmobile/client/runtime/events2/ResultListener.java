package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.ResultEvent;

/**
 * Single-method callback that receives a ResultEvent when one is delivered.
 */
public interface ResultListener {

    public void onResult(ResultEvent message);
}
