/*
 * Shows a signed score with an optional multiplier, driven by GameTable hand, slot and tricks
 * events. Hand and hand-reset events set the score, and a slot event zeroes it and either raises
 * or resets the multiplier. A tricks-won event clears both values. A reset event pauses the
 * display until the next start event.
 */
package com.albenix.estmeshmobile.client.ui.hud.panel;

import android.content.Context;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.widget.TextLabel;

public final class ScoreView extends TextLabel implements StartListener, HandListener, TricksListener, HandResetListener, SlotListener, ResetNotifier {

    private final GameTable source;

    /**
     * Score and multiplier start at 0 and 1, the same values reset restores.
     */
    private int score = 0;
    private int multiplier = 1;
    private boolean paused = false;

    public ScoreView(Context context, ViewGroup.LayoutParams params, float rotation, GameTable source) {
        super(context, params, rotation);

        this.source = source;

        register();
    }

    private void register() {
        source.addResetNotifier(this);
        source.addTickListener(this);
        source.addTricksListener(this);
        source.addSlotListener(this);
        source.addHandListener(this);
        source.addHandResetListener(this);
    }

    private void unregister() {
        source.removeResetNotifier(this);
        source.removeTickListener(this);
        source.removeTricksListener(this);
        source.removeSlotListener(this);
        source.removeHandListener(this);
        source.removeHandResetListener(this);
    }

    private void reset() {
        score = 0;
        multiplier = 1;

        refresh();
    }

    private void refresh() {
        if (!paused) {
            if (score != 0) {
                // Positive scores get a plus sign, since negative ones already carry a minus; 7
                // becomes +7 and -3 stays -3.
                String value = (Math.signum(score) < 0F ? "" : "+") + score;

                // The multiplier shows only when it is above 1 and the score is not zero, for
                // example +7 | x3.
                if (multiplier > 1) {
                    value += " | x" + multiplier;
                }

                setText(value);
            } else {
                // A zero score empties the label and hides any multiplier with it.
                setText(null);
            }
        }
    }

    @Override
    public void onStart() {
        paused = false;

        refresh();
    }

    @Override
    public void onHand(HandEvent data) {
        // The score shown is the hand state's height as given, so -1 shows as "-1".
        score = data.state.height;

        refresh();
    }

    @Override
    public void onTricksWon(TricksEvent data) {
        reset();
    }

    @Override
    public void onSlot(SlotEvent data) {
        score = 0;
        // A slot whose owner is not open raises the multiplier by one, so three such slots in a
        // row starting from 1 give x4; an open one sets it back to 1.
        multiplier = (!data.owner.open) ? multiplier + 1 : 1;

        refresh();
    }

    @Override
    public void onReset() {
        paused = true;
    }

    @Override
    public void onHandReset(HandEvent data) {
        // Takes the score from the same field as onHand and leaves the multiplier as it is.
        score = data.state.height;

        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregister();
    }
}
