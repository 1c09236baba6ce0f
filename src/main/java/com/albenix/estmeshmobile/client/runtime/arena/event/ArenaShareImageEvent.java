/*
 * Immutable holder of the Bitmap reference given to the constructor, exposed as a public final
 * field.
 */
package com.albenix.estmeshmobile.client.runtime.arena.event;

import android.graphics.Bitmap;

/**
 * A bitmap to be shared.
 */
public final class ArenaShareImageEvent {

    public final Bitmap bitmap;

    public ArenaShareImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
