/*
 * A text button that holds back enabled-state changes during an engine reset. setEnabled always
 * records the request but passes it to the view only when unlocked. onReset locks the button, and
 * the next onStateChange unlocks it and applies the last recorded state. Listeners are added once
 * in the constructor and removed on detach.
 */
package com.albenix.estmeshmobile.client.callbar.ui.buttons;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.widget.PaddedButton;

// While locked, the requested enabled state is only stored and applied on the next state change.
final class LockableButton
        extends PaddedButton
        implements StateChangeListener, ResetListener {

    /**
     * Engine that sends the reset and state-change events.
     */
    private final BridgeGameEngine hub;
    /**
     * Last requested enabled state, starting true.
     */
    private boolean enabled = true;
    /**
     * True from onReset until the next onStateChange.
     */
    private boolean locked = false;

    LockableButton(Context parentActivity,
                   int styleAttr,
                   ViewGroup.LayoutParams layoutParams,
                   float newTextOffset,
                   String title,
                   BridgeGameEngine context) {
        super(parentActivity, styleAttr, layoutParams, newTextOffset, title);
        hub = context;
        registerListeners();
    }

    private void registerListeners() {
        hub.addResetListener(this);
        hub.addStateListener(this);
    }

    private void unregisterListeners() {
        hub.removeResetListener(this);
        hub.removeStateListener(this);
    }

    /**
     * After an unlock, applies only the newest request. For example, false then true while locked
     * ends enabled.
     */
    private void applyEnabled() {
        if (!locked) {
            super.setEnabled(this.enabled);
        }
    }

    @Override
    public void onStateChange() {
        this.locked = false;
        applyEnabled();
    }

    @Override
    public void onReset() {
        // The view keeps its current enabled state until the next state change.
        this.locked = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override
    public void setEnabled(boolean b) {
        this.enabled = b;
        if (!locked) {
            super.setEnabled(this.enabled);
        }
    }
}
