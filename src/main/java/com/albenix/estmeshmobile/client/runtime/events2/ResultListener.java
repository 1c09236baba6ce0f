package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendRemoveEvent;

/**
 * Single-method callback that receives a FriendRemoveEvent when one is delivered.
 */
public interface ResultListener {

    public void onResult(FriendRemoveEvent message);
}
