/*
 * Declares one callback, onPlayerChanged, which receives a player name.
 */
package com.albenix.estmeshmobile.client.presence;

interface PlayerListener {
    void onPlayerChanged(String playerName);
}
