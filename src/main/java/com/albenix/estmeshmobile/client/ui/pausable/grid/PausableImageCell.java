/*
 * Wraps a scaled image view so that, from onReset until the next onStart, the enabled state, tag,
 * image, clickability and click listener given to its setters are stored rather than applied.
 * onStart then writes the stored values back in one pass. CellGrid creates one per card cell and
 * drives it through these setters. The table given at construction holds it as reset notifier and
 * tick listener until the view is detached.
 */
package com.albenix.estmeshmobile.client.ui.pausable.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

/**
 * Image view that keeps enabled state, tag, image, clickability and click listener
 * while suspended and applies them once it is started again.
 */
final class PausableImageCell extends ScaledImageView implements StartListener, ResetNotifier {

    private final GameTable registry;

    private boolean enabledFlag;

    private Object pendingTag;

    private Drawable pendingImage;

    private View.OnClickListener pendingClickListener;

    /**
     * Kept apart from the listener because setting a listener also changes clickability; see
     * applyPendingState.
     */
    private boolean pendingClickable;

    /**
     * Starts false, so until the first onReset the setters act immediately.
     */
    private boolean suspended;

    PausableImageCell(
            Context c,
            ViewGroup.LayoutParams lp,
            GameTable table
    ) {
        super(c, lp);
        this.enabledFlag = true;
        this.pendingTag = null;
        this.pendingImage = null;
        this.pendingClickListener = null;
        this.pendingClickable = false;
        this.suspended = false;
        this.registry = table;
        register();
    }

    private void register() {
        registry.addResetNotifier(this);
        registry.addTickListener(this);
    }

    private void unregister() {
        registry.removeResetNotifier(this);
        registry.removeTickListener(this);
    }

    @Override
    public void setEnabled(boolean state) {
        this.enabledFlag = state;
        if(!suspended) {
            super.setEnabled(enabledFlag);
        }
    }

    @Override
    public void setTag(Object v) {
        this.pendingTag = v;
        if(!suspended) {
            super.setTag(pendingTag);
        }
    }

    @Override
    public void setImageDrawable(Drawable v) {
        this.pendingImage = v;
        if(!suspended) {
            super.setImageDrawable(pendingImage);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener v) {
        this.pendingClickListener = v;
        if(!suspended) {
            super.setOnClickListener(pendingClickListener);
        }
    }

    @Override
    public void setClickable(boolean v) {
        this.pendingClickable = v;
        if(!suspended) {
            super.setClickable(pendingClickable);
        }
    }

    @Override
    public void onStart() {
        this.suspended = false;
        applyPendingState();
    }

    @Override
    public void onReset() {
        this.suspended = true;
    }

    /**
     * Clickability is applied after the listener, because setting a listener makes an Android view
     * clickable through setClickable, which would overwrite pendingClickable.
     */
    private void applyPendingState() {
        if(!suspended) {
            super.setEnabled(enabledFlag);
            super.setTag(pendingTag);
            super.setImageDrawable(pendingImage);
            final boolean clickable = pendingClickable;
            super.setOnClickListener(pendingClickListener);
            // Example: pendingClickable is false and the listener is non-null;
            // super.setOnClickListener calls setClickable(true), which lands in this class's
            // override and sets pendingClickable to true, so the saved copy restores false before
            // it is applied.
            pendingClickable = clickable;
            super.setClickable(pendingClickable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both registrations made in the constructor.
        unregister();
    }
}
