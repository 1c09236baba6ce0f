/*
 * Carries one Bitmap reference, fixed at construction, to listeners through a final public field.
 */
package com.albenix.estmeshmobile.client.runtime.lobby.event;

import android.graphics.Bitmap;

/**
 * A bitmap to be saved.
 */
public final class LobbySaveImageEvent {

    public final Bitmap bitmap;

    public LobbySaveImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
