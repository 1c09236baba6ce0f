/*
 * Converts 14 sp to pixels using the display's font scaling; for example, a scaled density of 2
 * gives 28 px. Until init runs, textSize is 0.
 */
package com.albenix.estmeshmobile.client.runtime.units;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The shared text size in pixels (widgets set it with TypedValue.COMPLEX_UNIT_PX). RuntimeManager.init
 * sets it from the display.
 */
public final class TextSizer {
    public static float textSize;

    public static void init(DisplayMetrics metrics) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
    }
}
