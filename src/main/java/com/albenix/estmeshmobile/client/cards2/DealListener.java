/*
 * Single-method callback that receives a WinnerInfo through onWinner.
 */
package com.albenix.estmeshmobile.client.cards2;

import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;

public interface DealListener {
    void onWinner(WinnerInfo dealInfo);
}
