/*
 * Wraps an image button so that, between onReset and the next onStart, calls to setEnabled, setTag
 * and setBackground are recorded instead of reaching the view, and onStart then pushes the
 * recorded values. The table passed in gets this object as reset notifier and tick listener at
 * construction. Both registrations are removed when the view leaves its window.
 */
package com.albenix.estmeshmobile.client.callwindow2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;

/**
 * Image button that keeps enabled state, tag and background while suspended
 * and applies them once it is started again.
 */
final class PausableDrawableTile extends ImageButtonView implements StartListener, ResetNotifier {

    private final GameTable registry;

    private boolean enabledFlag;

    private Object pendingTag;

    private Drawable pendingDrawable;

    /**
     * True from onReset until onStart; while true, the three setters only update the pending
     * fields.
     */
    private boolean suspended;

    PausableDrawableTile(Context c, int id, ViewGroup.LayoutParams lp, Drawable drawable, GameTable table) {
        super(c, id, lp, drawable);
        this.enabledFlag = true;
        this.pendingTag = null;
        this.pendingDrawable = null;
        this.suspended = false;
        this.registry = table;
        // Registration comes last, after every pending field holds its initial value.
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
        this.pendingDrawable = v;
        if(!suspended) {
            super.setBackground(pendingDrawable);
        }
    }

    @Override
    public void onStart() {
        this.suspended = false;
        // All three values are reapplied, null ones included, so a tag or background never set
        // since construction reaches the view as null.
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
            super.setBackground(pendingDrawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here drops the table's references to the detached view.
        unregister();
    }
}
