/*
 * Single-method callback that receives a BidInfo through onInfo.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.BidInfo;

public interface InfoListener {
    void onInfo(BidInfo info);
}
