/*
 * Shows one of five token images, or nothing, according to a single action code driven by
 * GameTable events. The bid-result event sets the code from the table's current seat, and the
 * card-event reset sets it from the play's trump type. Tricks-won, score, score-reset, slot and
 * clear events put the code back to 0, which hides the view. A reset event pauses drawing but the
 * code can still change, and the next start event redraws from the latest code. Registration with
 * the table happens on construction and is undone on detach.
 */
package com.albenix.estmeshmobile.client.ui.hud.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.BidResultResetListener;
import com.albenix.estmeshmobile.client.cards2.CardEventResetListener;
import com.albenix.estmeshmobile.client.cards2.ClearNotifier;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.ScoreListener;
import com.albenix.estmeshmobile.client.cards2.ScoreResetListener;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.listeners.events.BidResult;
import com.albenix.estmeshmobile.client.listeners.events.BidsEvent;
import com.albenix.estmeshmobile.client.listeners.events.CardPlayEvent;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

public final class IconView extends ScaledImageView implements StartListener, TricksListener, ScoreListener, ScoreResetListener, CardEventResetListener, SlotListener, BidResultResetListener, ResetNotifier, ClearNotifier {

    private final GameTable owner;

    /**
     * Token images looked up with the keys 0 to 4.
     */
    private final HashMap<Integer, Drawable> dSet;

    /**
     * Current action code; 0 means hidden and is also the starting value.
     */
    private int action = 0;
    private boolean paused = false;

    public IconView(Context context, ViewGroup.LayoutParams params, GameTable owner) {
        super(context, params);

        this.owner = owner;
        this.dSet = DrawableProvider.getTokenDrawables(context);

        register();
    }

    /**
     * Each listener added here has a matching removal in unregister, so adding a new event means
     * editing both methods.
     */
    private void register() {
        owner.addResetNotifier(this);
        owner.addTickListener(this);
        owner.addTricksListener(this);
        owner.addSlotListener(this);
        owner.addClearNotifier(this);
        owner.addScoreListener(this);
        owner.addScoreResetListener(this);
        owner.addCardEventResetListener(this);
        owner.addBidResultResetListener(this);
    }

    private void unregister() {
        owner.removeResetNotifier(this);
        owner.removeTickListener(this);
        owner.removeTricksListener(this);
        owner.removeSlotListener(this);
        owner.removeClearNotifier(this);
        owner.removeScoreListener(this);
        owner.removeScoreResetListener(this);
        owner.removeCardEventResetListener(this);
        owner.removeBidResultResetListener(this);
    }

    private void reset() {
        // Sets the code to 0 and redraws, which hides the icon unless the view is paused.
        action = 0;

        refresh();
    }

    private void refresh() {
        if (!paused) {
            // Actions 1..5 map to drawables 0..4; anything else hides the icon.
            switch (action) {
                case 1 -> {
                    setImageDrawable(dSet.get(0));
                    setVisibility(View.VISIBLE);
                }
                case 2 -> {
                    setImageDrawable(dSet.get(1));
                    setVisibility(View.VISIBLE);
                }
                case 3 -> {
                    setImageDrawable(dSet.get(2));
                    setVisibility(View.VISIBLE);
                }
                case 4 -> {
                    setImageDrawable(dSet.get(3));
                    setVisibility(View.VISIBLE);
                }
                case 5 -> {
                    setImageDrawable(dSet.get(4));
                    setVisibility(View.VISIBLE);
                }
                default -> {
                    setImageDrawable(null);
                    // GONE rather than INVISIBLE, so the hidden icon takes no space in its parent
                    // layout.
                    setVisibility(View.GONE);
                }
            }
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
    public void onScore(BidsEvent data) {
        reset();
    }

    @Override
    public void onSlot(SlotEvent data) {
        reset();
    }

    @Override
    public void onReset() {
        // Pausing leaves the last image on screen; later events only update action until onStart
        // runs.
        paused = true;
    }

    @Override
    public void onCardEventReset(CardPlayEvent data) {
        // The bid's trump type is used directly as the action, so only types 1..5 show an icon.
        action = data.play.trumpType;

        refresh();
    }

    @Override
    public void onScoreReset(BidsEvent data) {
        reset();
    }

    @Override
    public void onBidResultReset(BidResult data) {
        // For example, a current seat of 3 selects token image 2, while 0 or any value above 5
        // hides the icon.
        action = owner.getCurrentSeat();

        refresh();
    }

    @Override
    public void onClear() {
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the registrations stops the table from keeping and calling this view after it
        // leaves the window.
        unregister();
    }
}
