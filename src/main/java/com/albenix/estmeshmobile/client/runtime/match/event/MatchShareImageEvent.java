/*
 * Holds the bitmap to share in a public, non-final field that the constructor sets.
 */
package com.albenix.estmeshmobile.client.runtime.match.event;

import android.graphics.Bitmap;

/**
 * Local request to share an image.
 */
public final class MatchShareImageEvent {

    public Bitmap bitmap;

    public MatchShareImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
