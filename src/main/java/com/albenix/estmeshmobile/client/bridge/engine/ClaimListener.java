package com.albenix.estmeshmobile.client.bridge.engine;

import com.albenix.estmeshmobile.client.player.event.ChannelTracks;

/**
 * Gets the scored board and the next deal while play continues.
 */
public interface ClaimListener {
    void onClaim(ChannelTracks frame);
}
