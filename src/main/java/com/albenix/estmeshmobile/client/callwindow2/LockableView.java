/*
 * A button that listens to a GameTable hub for resets and starts, holding back enabled-state
 * changes made between a reset and the next start. setEnabled always records the request, onReset
 * only locks, and onStart unlocks and applies the last recorded value.
 */
package com.albenix.estmeshmobile.client.callwindow2;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.widget.PaddedButton;

final class LockableView extends PaddedButton implements StartListener, ResetNotifier {

    /**
     * Last requested enabled state, applied on unlock; starts true.
     */
    private boolean wantEnabled = true;
    // While locked, enabled-state changes are remembered but not applied until the next start.
    private boolean locked = false;
    private final GameTable hub;

    LockableView(Context con,
                 int resId,
                 ViewGroup.LayoutParams layoutParams,
                 float strokeWidth,
                 String strokeColor,
                 GameTable hub) {
        super(con, resId, layoutParams, strokeWidth, strokeColor);
        this.hub = hub;
        // Registration happens only here, so a view detached and later reattached gets no further
        // hub events.
        registerListeners();
    }

    private void registerListeners() {
        hub.addResetNotifier((ResetNotifier) this);
        hub.addTickListener((StartListener) this);
    }

    private void unregisterListeners() {
        hub.removeResetNotifier((ResetNotifier) this);
        hub.removeTickListener((StartListener) this);
    }

    private void applyEnabled() {
        if (!locked) {
            super.setEnabled(wantEnabled);
        }
    }

    @Override public void onStart() {
        // Must clear the lock first, or applyEnabled would skip the update.
        locked = false;
        applyEnabled();
    }

    @Override public void onReset() {
        // The button keeps whatever enabled state it already shows.
        locked = true;
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override public void setEnabled(boolean b) {
        // Example: after reset, setEnabled(false) then setEnabled(true) leaves the button
        // unchanged until onStart applies true.
        wantEnabled = b;
        if (!locked) {
            super.setEnabled(wantEnabled);
        }
    }
}
