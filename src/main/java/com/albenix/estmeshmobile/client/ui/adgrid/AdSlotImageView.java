/*
 * Each cell subscribes itself to the engine at construction. A deal clears the current card, and a
 * completed trick picks the card this cell's player put in and fades it. Reset and state-change
 * notices switch a pause flag that blocks drawing between them. Card images come from
 * DrawableProvider, one map per suit keyed by card number. Listeners are removed when the view
 * leaves the window, and the fade restores the drawable's alpha whether it ends or is cancelled.
 */
package com.albenix.estmeshmobile.client.ui.adgrid;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.bridge.engine.TrickListener;
import com.albenix.estmeshmobile.client.game.Card;
import com.albenix.estmeshmobile.client.player.event.ProgramHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

/**
 * Shows the card this seat put into a completed trick, then fades it out. It does not listen to
 * single plays, so only whole tricks reach it.
 */
final class AdSlotImageView extends ScaledImageView implements StateChangeListener,
        ResetListener, DealListener, TrickListener {
    private final BridgeGameEngine engine;
    /**
     * One image map per suit, keyed by cardNumber; drawableFor chooses the map by cardType.
     */
    private final HashMap<Integer, Drawable> clubDrawables;
    private final HashMap<Integer, Drawable> diamondDrawables;
    private final HashMap<Integer, Drawable> heartDrawables;
    private final HashMap<Integer, Drawable> spadeDrawables;
    /**
     * Holds a player id, not a screen position: AdSlotGrid passes slotIds[i], and onTrick compares
     * it to card.playerId.
     */
    private final int slotIndex;

    /**
     * Set on reset and cleared on the next state change; while it is set, showWithFade returns at
     * once.
     */
    private boolean paused = false;
    /**
     * The card last taken from a trick, or null after a deal.
     */
    private Card current = null;

    public AdSlotImageView(Context context, ViewGroup.LayoutParams layoutParams, int slotIndex,
            BridgeGameEngine engine) {
        super(context, layoutParams);
        this.slotIndex = slotIndex;
        this.engine = engine;
        clubDrawables = DrawableProvider.getClubDrawables(context);
        diamondDrawables = DrawableProvider.getDiamondDrawables(context);
        heartDrawables = DrawableProvider.getHeartDrawables(context);
        spadeDrawables = DrawableProvider.getSpadeDrawables(context);
        registerListeners();
    }

    /**
     * cardType 1 to 4 picks clubs, diamonds, hearts or spades; any other type gives null.
     */
    private Drawable drawableFor(Card card) {
        Drawable image = null;
        switch (card.cardType) {
            case 1:
                image = clubDrawables.get(card.cardNumber);
                break;
            case 2:
                image = diamondDrawables.get(card.cardNumber);
                break;
            case 3:
                image = heartDrawables.get(card.cardNumber);
                break;
            case 4:
                image = spadeDrawables.get(card.cardNumber);
                break;
        }
        return image;
    }

    /**
     * Called from the constructor, so a cell built before the engine replays the room sees that
     * replay.
     */
    private void registerListeners() {
        engine.addResetListener(this);
        engine.addStateListener(this);
        engine.addDealListener(this);
        engine.addTrickListener(this);
    }

    /**
     * Mirror of registerListeners, run from onDetachedFromWindow.
     */
    private void unregisterListeners() {
        engine.removeResetListener(this);
        engine.removeStateListener(this);
        engine.removeDealListener(this);
        engine.removeTrickListener(this);
    }

    // Shows the card, fades it out over half a second, then hides the view.
    private void showWithFade() {
        // onStateChange only clears the pause and draws nothing, so a trick replayed while paused
        // is never shown.
        if (paused)
            return;

        if (current != null) {
            final Drawable image = drawableFor(current);
            setVisibility(VISIBLE);
            setImageDrawable(image);
            // The value falls from 255 to 0: the evaluator blends each colour byte, and only the
            // lowest byte differs between the two ends.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(
                    new ArgbEvaluator(), Integer.valueOf(255), 0);
            // Lasts 500 ms and plays once.
            valueAnimator.setDuration(500);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The value is written straight to the drawable's alpha, in the range 0 to
                    // 255.
                    int alpha = (Integer) valueAnimator.getAnimatedValue();
                    image.setAlpha(alpha);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                // The drawable is shared, so its alpha is restored for the next showing of the
                // same card.
                public void onAnimationEnd(Animator animator) {
                    setVisibility(INVISIBLE);
                    image.setAlpha(255);
                }

                // A cancelled fade ends the same way, so the view never stays half faded.
                public void onAnimationCancel(Animator animator) {
                    setVisibility(INVISIBLE);
                    image.setAlpha(255);
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
            valueAnimator.start();
        } else {
            // Reached after a deal: the image is removed with no fade, and visibility is left as
            // it was.
            setImageDrawable(null);
        }
    }

    /**
     * Drops the card and redraws; while paused, the early return leaves the old image in place
     * even though current is already null.
     */
    private void clearImage() {
        current = null;
        showWithFade();
    }

    @Override
    public void onStateChange() {
        paused = false;
    }

    /**
     * A reset blocks drawing until the engine reports its next state change.
     */
    @Override
    public void onReset() {
        paused = true;
    }

    /**
     * A new deal empties the cell, so the previous hand's last trick is not carried over.
     */
    @Override
    public void onDeal(TrackListHolder holder) {
        clearImage();
    }

    /**
     * Example: with slotIndex 2 and a trick played by players 1, 2, 3 and 0, the second card is
     * shown. If no card has playerId 2, both current and the image stay unchanged.
     */
    @Override
    public void onTrick(ProgramHolder holder) {
        // Only the first card from this slot's seat is used.
        for (Card card : holder.program.children) {
            if (card.playerId == slotIndex) {
                current = card;
                showWithFade();
                break;
            }
        }
    }

    /**
     * Unsubscribing here stops the engine from holding this view after it leaves the screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
