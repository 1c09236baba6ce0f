package com.albenix.estmeshmobile.client.runtime.events2;

import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendAddEvent;

/**
 * Single-method callback that receives a FriendAddEvent when one is delivered.
 */
public interface ErrorListener {

    public void onError(FriendAddEvent message);
}
