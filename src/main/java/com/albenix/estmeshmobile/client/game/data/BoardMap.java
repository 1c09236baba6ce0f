/*
 * Sparse int-keyed SeatState entries with a width and height.
 */
package com.albenix.estmeshmobile.client.game.data;

import android.util.SparseArray;

public final class BoardMap {
    public SparseArray<SeatState> cells = new SparseArray<>(4);
    public int width;
    public int height;
}
