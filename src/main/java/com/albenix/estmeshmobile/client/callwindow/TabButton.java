/*
 * An image button that defers changes to its enabled flag, tag and background while the shared
 * GameEngine has reported a stop. Setters always record the value but forward it to the view only
 * when not paused. onStart clears the pause and replays the recorded values, so several calls
 * during a pause collapse to the last one. It registers with the engine when built and again each
 * time it is attached to a window, and unregisters on detach.
 */
package com.albenix.estmeshmobile.client.callwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;

final class TabButton extends ImageButtonView implements StartListener, StopListener {
    private final GameEngine eventBus;
    /**
     * True between onStop and the next onStart; while it is true, setters only update the fields
     * below.
     */
    private boolean paused;
    private Object tag = null;
    private Drawable background = null;
    private boolean enabled = true;

    TabButton(Context context, int callback, ViewGroup.LayoutParams params, Drawable Drawable, GameEngine eventBus) {
        super(context, callback, params, Drawable);
        paused = false;
        this.eventBus = eventBus;
        this.registerListeners();
    }

    private void registerListeners() {
        this.eventBus.addStopListener(this);
        this.eventBus.addBoardListener(this);
    }

    /**
     * Replays the recorded state onto the real view; without it, values set during a pause would
     * never appear.
     */
    private void applyDeferredState() {
        if (!paused) {
            super.setEnabled(enabled);
            super.setTag(tag);
            super.setBackground(background);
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are added again when the button is reattached, so it keeps following
        // start and stop events.
        super.onDetachedFromWindow();
        this.unregisterListeners();
    }

    @Override
    public void setBackground(Drawable Drawable){
        this.background = Drawable;
        if (!paused) {
            super.setBackground(background);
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
    public void setTag(Object tag) {
        this.tag = tag;
        if (!paused) {
            super.setTag(this.tag);
        }
    }
}
