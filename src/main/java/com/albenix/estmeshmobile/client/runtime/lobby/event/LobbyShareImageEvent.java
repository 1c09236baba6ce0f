/*
 * Wraps one Bitmap reference in a final public field that only the constructor sets.
 */
package com.albenix.estmeshmobile.client.runtime.lobby.event;

import android.graphics.Bitmap;

/**
 * A bitmap to be shared.
 */
public final class LobbyShareImageEvent {

    public final Bitmap bitmap;

    public LobbyShareImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
