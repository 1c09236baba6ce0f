package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.ContactEvent;

/**
 * Single-method callback that receives a ContactEvent when one is delivered.
 */
public interface NoticeListener {

    public void onNotice(ContactEvent message);
}
