/*
 * An image button that joins the engine's reset and state-change listeners so its look can freeze
 * during a reset. Each setter always stores its value but forwards it to the view only when
 * unlocked. onReset locks the button, and onStateChange unlocks it and applies the stored enabled
 * state, tag and background together.
 */
package com.albenix.estmeshmobile.client.callbar.ui.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;

// While locked, enabled state, tag and background are only stored and applied on the next state change.
final class DeferredDrawableButton
        extends ImageButtonView
implements StateChangeListener, ResetListener {

    /**
     * Engine whose reset and state-change events lock and unlock this button.
     */
    private final BridgeGameEngine hub;
    /**
     * Last requested values, starting as enabled, no tag and no background. onStateChange
     * reapplies them after a lock.
     */
    private boolean enabled = true;
    private Object tag = null;
    private Drawable background = null;
    /**
     * True from onReset until the next onStateChange.
     */
    private boolean locked = false;

    DeferredDrawableButton(Context context,
                           int style,
                           ViewGroup.LayoutParams params,
                           Drawable drawable,
                           BridgeGameEngine engine) {
        super(context, style, params, drawable);
        hub=engine;
        // Registered here and again in onAttachedToWindow, so the button listens even before it is
        // first attached.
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
     * Applies all three stored values at once. For example, setEnabled(false) and setTag(0) made
     * while locked both take effect here.
     */
    private void applyDeferred(){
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
        // Locking does not change what is shown. Later setter calls are only stored.
        this.locked = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration is restored in onAttachedToWindow, so a detached button gets no reset
        // or state events until it is attached again.
        unregisterListeners();
    }

    @Override
    public void setBackground(Drawable drawable){
        // Stored even when applied at once, so the next unlock reapplies this value rather than an
        // older one.
        this.background=drawable;
        if (!locked) {
            super.setBackground(drawable);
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
    public void setTag(Object o){
        this.tag = o;
        if (!locked) {
            super.setTag(this.tag);
        }
    }
}
