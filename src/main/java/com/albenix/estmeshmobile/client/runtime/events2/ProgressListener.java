package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.ProgressEvent;

/**
 * Single-method callback that receives a ProgressEvent when one is delivered.
 */
public interface ProgressListener {

    public void onProgress(ProgressEvent message);
}
