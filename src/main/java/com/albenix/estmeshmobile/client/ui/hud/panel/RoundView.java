/*
 * Shows a "Round N of M" label that counts up from GameTable events. Slot events advance the
 * round, clear events add one to the total, and a tricks-won event restores round 1 of 18.
 */
package com.albenix.estmeshmobile.client.ui.hud.panel;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.ClearNotifier;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class RoundView extends TextLabel implements StartListener, TricksListener, SlotListener, ResetNotifier, ClearNotifier {

    private final GameTable source;

    /**
     * Round and total start at 1 and 18, and reset returns them to these values.
     */
    private int round = 1;
    private int total = 18;
    /**
     * Set by a reset event; the counters keep changing while paused, and onStart shows their
     * latest values.
     */
    private boolean paused = false;

    public RoundView(Context context, ViewGroup.LayoutParams params, float rotation, GameTable source) {
        super(context, params, rotation);

        this.source = source;

        // No refresh runs here, so the label keeps the text TextLabel gave it until the first
        // event.
        register();
    }

    private void register() {
        source.addResetNotifier(this);
        source.addTickListener(this);
        source.addTricksListener(this);
        source.addSlotListener(this);
        source.addClearNotifier(this);
    }

    private void unregister() {
        source.removeResetNotifier(this);
        source.removeTickListener(this);
        source.removeTricksListener(this);
        source.removeSlotListener(this);
        source.removeClearNotifier(this);
    }

    private void reset() {
        round = 1;
        total = 18;

        refresh();
    }

    private void refresh() {
        if (!paused) {
            // Locale.US keeps the digits in Western form whatever the device language.
            setText(String.format(Locale.US, "Round %d of %d", round, total));
        }
    }

    @Override
    public void onStart() {
        paused = false;

        refresh();
    }

    @Override
    public void onTricksWon(TricksEvent data) {
        reset();
    }

    @Override
    public void onSlot(SlotEvent data) {
        round++;

        refresh();
    }

    @Override
    public void onReset() {
        paused = true;
    }

    @Override
    public void onClear() {
        // Raises the total without touching the round; for example, two slot events and then one
        // clear show Round 3 of 19.
        total++;

        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregister();
    }
}
