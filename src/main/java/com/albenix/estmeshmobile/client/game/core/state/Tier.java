/*
 * Mutable holder of a min/max level range and CellData entries keyed by int in an Android
 * SparseArray.
 */
package com.albenix.estmeshmobile.client.game.core.state;

import android.util.SparseArray;

public final class Tier
{
    public int               minLevel;
    public int               maxLevel;

    public SparseArray<CellData> entries;

    public Tier()
    {
        entries = new SparseArray<>(4);
    }
}
