/*
 * Image cell that the engine can freeze. After onReset, calls to setEnabled, setTag,
 * setImageDrawable, setOnClickListener and setClickable only record their values in the private
 * fields. The next onStateChange unfreezes the cell and pushes all recorded values to the view at
 * once. The cell registers with the engine when constructed and unregisters when it is detached
 * from its window.
 */
package com.albenix.estmeshmobile.client.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

final class GridCell extends ScaledImageView implements StateChangeListener, ResetListener {
    private final BridgeGameEngine host;
    /**
     * These are the last values asked for through the overridden setters, and they are what
     * applyPendingState replays when the cell unfreezes.
     */
    private boolean enabled = true;
    private Object tag = null;
    private Drawable drawable = null;
    private View.OnClickListener clickListener = null;
    private boolean clickable = false;
    /**
     * This is true from onReset until the next onStateChange; while it is set, the setters update
     * only these fields and the view keeps showing its old state.
     */
    private boolean frozen = false;

    GridCell(Context context, ViewGroup.LayoutParams lp, BridgeGameEngine h) {

        super(context, lp);
        host = h;
        registerObservers();
    }

    private void registerObservers() {

        host.addResetListener(this);
        host.addStateListener(this);
    }

    private void unregisterObservers() {

        host.removeResetListener(this);
        host.removeStateListener(this);
    }

    @Override
    public void onStateChange() {
        // unfreeze and apply the state stored while frozen

        frozen = false;

        applyPendingState();
    }

    @Override
    public void onReset() {
        frozen = true;
    }

    private void applyPendingState() {
        if (!frozen) {
            super.setEnabled(enabled);
            super.setTag(tag);
            super.setImageDrawable(drawable);
            // View.setOnClickListener turns clickability on through setClickable, which dispatches
            // to the override below and would overwrite the stored flag with true. Saving it first
            // and restoring it keeps the requested value, for example false after a null listener.
            final boolean pendingClickable = clickable;
            super.setOnClickListener(clickListener);
            clickable = pendingClickable;
            super.setClickable(clickable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes both engine callbacks so that the engine no longer drives a cell that has left
        // the window.
        unregisterObservers();
    }

    // ALL VIEW API CALL OVERRIDES APPLY TO THIS OBJECTS PRIVATE INSTANCE
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        if (!frozen) {
            super.setClickable(this.clickable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!frozen) {
            super.setEnabled(this.enabled);
        }
    }

    @Override
    public void setImageDrawable(Drawable dw) {
        this.drawable = dw;
        if (!frozen) {
            super.setImageDrawable(this.drawable);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
        if (!frozen) {
            super.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
        if (!frozen) {
            super.setTag(this.tag);
        }
    }
}
