package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.EmptyNoticeEvent;

/**
 * Single-method callback that receives an EmptyNoticeEvent when one is delivered.
 */
public interface ProgressListener {

    public void onProgress(EmptyNoticeEvent message);
}
