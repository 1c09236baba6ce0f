/*
 * Runs every layout calculation for one Context in a fixed order: the base portrait and landscape
 * layouts, then the layout package's portrait and landscape ones, then layout2's primary and
 * secondary screens.
 */
package com.albenix.estmeshmobile.client.runtime.layout3;

import android.content.Context;

import com.albenix.estmeshmobile.client.runtime.layout.base.LandscapeLayout;
import com.albenix.estmeshmobile.client.runtime.layout.base.PortraitLayout;

public class LayoutSetup {

    public static void applyAll(Context context) {
        PortraitLayout.applyLayout(context);
        LandscapeLayout.applyLayout(context);
        com.albenix.estmeshmobile.client.runtime.layout.PortraitLayout.applyLayout(context);
        com.albenix.estmeshmobile.client.runtime.layout.LandscapeLayout.applyLayout(context);
        com.albenix.estmeshmobile.client.runtime.layout2.PrimaryScreenLayout.initialize(context);
        com.albenix.estmeshmobile.client.runtime.layout2.SecondaryScreenLayout.initialize(context);
    }
}
