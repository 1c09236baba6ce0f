package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.listener.event.NoticeEvent;

/**
 * Single-method callback that receives a NoticeEvent when one is delivered.
 */
public interface NoticeListener {

    public void onNotice(NoticeEvent message);
}
