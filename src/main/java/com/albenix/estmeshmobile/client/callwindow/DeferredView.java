/*
 * A padded button that holds back changes to its enabled flag, tag and background while the shared
 * GameEngine reports a stop. Each setter stores the value and passes it on only when not paused.
 * onStop sets the pause, and onStart clears it and pushes the stored values to the real view, so
 * the last value set during a pause wins. The button registers with the engine on construction and
 * unregisters when it leaves the window.
 */
package com.albenix.estmeshmobile.client.callwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.widget.PaddedButton;

final class DeferredView extends PaddedButton implements StartListener, StopListener {
    private final GameEngine eventBus;
    /**
     * Set by onStop and cleared by onStart; it starts false, so setters apply at once until the
     * first stop.
     */
    private boolean paused;
    private Object tag = null;
    private Drawable background = null;
    private boolean enabled = true;

    DeferredView(Context context, int id, ViewGroup.LayoutParams params, float aspectRatio, String imageName, GameEngine eventBus) {
        super(context, id, params, aspectRatio, imageName);
        paused = false;
        this.eventBus = eventBus;
        this.registerListeners();
    }

    private void registerListeners() {
        this.eventBus.addStopListener(this);
        this.eventBus.addBoardListener(this);
    }

    /**
     * Pushes all three stored values in one go; onStart calls it after clearing the pause flag.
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
    protected void onDetachedFromWindow() {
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
