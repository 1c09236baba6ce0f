/*
 * Immutable wrapper whose final field keeps the Bitmap reference passed to the constructor.
 */
package com.albenix.estmeshmobile.client.runtime.arena.event;

import android.graphics.Bitmap;

/**
 * A bitmap to be saved.
 */
public final class ArenaSaveImageEvent {

    public final Bitmap bitmap;

    public ArenaSaveImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
