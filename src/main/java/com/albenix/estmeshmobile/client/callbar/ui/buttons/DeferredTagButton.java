/*
 * A text button that follows engine resets and state changes so its look can freeze between them.
 * Its setters always keep the newest enabled state, tag and background, and pass them to the view
 * only while unlocked. onReset sets the lock, and onStateChange clears it and applies all three
 * stored values. It registers only in the constructor and unregisters on detach.
 */
package com.albenix.estmeshmobile.client.callbar.ui.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.widget.PaddedButton;

// While locked, enabled state, tag and background are only stored and applied on the next state change.
final class DeferredTagButton
        extends PaddedButton
        implements StateChangeListener, ResetListener{

    /**
     * Engine whose reset and state-change events control the lock.
     */
    private final BridgeGameEngine hub;
    /**
     * Newest requested values, starting as enabled, no tag and no background.
     */
    private boolean enabled = true;
    private Object tag = null;
    private Drawable background = null;
    /**
     * True from onReset until the next onStateChange.
     */
    private boolean locked = false;

    DeferredTagButton(Context parentActivity,
                      int styleAttr,
                      ViewGroup.LayoutParams layoutParams,
                      float textSize,
                      String title,
                      BridgeGameEngine context) {
        super(parentActivity, styleAttr, layoutParams, textSize, title);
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
     * Applies all three stored values together, so changes made during a lock appear in one step.
     */
    private void applyDeferred() {
        if (!locked) {
            super.setEnabled(this.enabled);
            super.setTag(this.tag);
            super.setBackground(this.background);
        }
    }

    @Override
    public void onStateChange() {
        this.locked = false;
        applyDeferred();
    }

    @Override
    public void onReset() {
        // Locking leaves the view as it is. Only later setter calls are held back.
        this.locked = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are added only in the constructor, so after detaching the button no longer
        // locks or unlocks.
        unregisterListeners();
    }

    @Override
    public void setBackground(Drawable drawable) {
        this.background = drawable;
        if (!locked) {
            super.setBackground(this.background);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        this.enabled = b;
        if (!locked) {
            super.setEnabled(this.enabled);
        }
    }

    @Override
    public void setTag(Object o) {
        // getTag still returns the last applied tag, so while locked, a tag set here is not yet
        // visible to readers.
        this.tag = o;
        if (!locked) {
            super.setTag(this.tag);
        }
    }
}
