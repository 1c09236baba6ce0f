/*
 * A scaled image view used as one card slot, which defers changes to its enabled flag, tag, image,
 * click listener and clickable flag while the shared GameEngine has reported a stop. Each setter
 * records the value and forwards it only when not paused. onStop sets the pause, and onStart
 * clears it and replays every recorded value, so the view catches up with whatever the grid set
 * during the pause. It registers with the engine when built and unregisters on detach.
 */
package com.albenix.estmeshmobile.client.widgets.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

final class ImageCell extends ScaledImageView implements StartListener, StopListener {
    private final GameEngine eventBus;
    private boolean paused;
    private Object tag = null;
    private Drawable drawable = null;
    private OnClickListener clickListener = null;
    /**
     * Starts false, so a cell is not clickable until a listener or a setClickable call makes it
     * so.
     */
    private boolean clickable = false;
    private boolean enabled = true;

    ImageCell(Context context, ViewGroup.LayoutParams params, GameEngine eventBus) {
        super(context, params);
        paused = false;
        this.eventBus = eventBus;
        this.registerListeners();
    }

    private void registerListeners() {
        this.eventBus.addStopListener(this);
        this.eventBus.addBoardListener(this);
    }

    private void applyDeferredState() {
        if (!paused) {
            super.setEnabled(enabled);
            super.setTag(tag);
            super.setImageDrawable(drawable);
            // Android's setOnClickListener with a non-null listener makes the view clickable
            // through the overridden setClickable, which would overwrite the recorded flag; saving
            // and restoring it keeps a cell with a listener but clickable set to false from
            // turning clickable.
            final boolean pendingClickable = clickable;
            super.setOnClickListener(clickListener);
            clickable = pendingClickable;
            super.setClickable(clickable);
        }
    }

    private void unregisterListeners() {
        this.eventBus.removeStopListener(this);
        this.eventBus.removeBoardListener(this);
    }

    @Override
    public void onStart() {
        paused = false;
        applyDeferredState();
    }

    @Override
    public void onStop() {
        paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterListeners();
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        if (!paused) {
            super.setClickable(this.clickable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!paused) {
            super.setEnabled(this.enabled);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable){
        this.drawable = drawable;
        if (!paused) {
            super.setImageDrawable(this.drawable);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
        if (!paused) {
            super.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
        if (!paused) {
            super.setTag(this.tag);
        }
    }
}
