/*
 * Holds a size and a SparseArray of CellInfo entries keyed by int.
 */
package com.albenix.estmeshmobile.client.board.model;

import android.util.SparseArray;

public final class CellMap {
    public int size;
    public SparseArray<CellInfo> cells = new SparseArray<>(4);

    public CellMap() {
    }
}
