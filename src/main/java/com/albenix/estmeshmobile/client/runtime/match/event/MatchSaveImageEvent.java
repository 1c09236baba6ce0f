/*
 * Holds the bitmap to save in a public, non-final field that the constructor sets.
 */
package com.albenix.estmeshmobile.client.runtime.match.event;

import android.graphics.Bitmap;

/**
 * Local request to save an image.
 */
public final class MatchSaveImageEvent {

    public Bitmap bitmap;

    public MatchSaveImageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
