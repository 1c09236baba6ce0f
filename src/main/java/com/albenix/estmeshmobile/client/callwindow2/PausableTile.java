/*
 * Wraps a padded text button so that, from onReset until the next onStart, its enabled state, tag
 * and background are only recorded, and onStart writes the recorded values to the button.
 * Construction registers the button with the given table as reset notifier and tick listener.
 * Detaching from the window removes both registrations.
 */
package com.albenix.estmeshmobile.client.callwindow2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.widget.PaddedButton;

/**
 * Button that keeps enabled state, tag and background while suspended
 * and applies them once it is started again.
 */
final class PausableTile extends PaddedButton implements StartListener, ResetNotifier {

    private final GameTable registry;

    private boolean enabledFlag;

    private Object pendingTag;

    private Drawable pendingBackground;

    /**
     * Starts false, so setters called before the first onReset take effect at once.
     */
    private boolean suspended;

    PausableTile(Context c, int id, ViewGroup.LayoutParams lp, float min, String label, GameTable table) {
        super(c, id, lp, min, label);
        this.suspended = false;
        this.pendingBackground = null;
        this.pendingTag = null;
        this.enabledFlag = true;
        this.registry = table;
        // Registered only after the pending fields are initialised.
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
    public void setBackground(Drawable v) {
        this.pendingBackground = v;
        if(!suspended) {
            super.setBackground(pendingBackground);
        }
    }

    @Override
    public void onStart() {
        this.suspended = false;
        // Applies the latest value given to each setter while suspended; earlier calls in the same
        // pause are lost, and a background never set goes out as null.
        applyPendingState();
    }

    @Override
    public void onReset() {
        this.suspended = true;
    }

    private void applyPendingState() {
        if(!suspended) {
            super.setEnabled(enabledFlag);
            super.setTag(pendingTag);
            super.setBackground(pendingBackground);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors register, leaving the table without a reference to this button.
        unregister();
    }
}
