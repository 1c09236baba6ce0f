/*
 * Shows one seat's card on the table and then fades it away. The view registers with the
 * GameEngine for four event kinds in its constructor and removes them when it is detached from the
 * window. When a block arrives, the first card whose playerId equals slotIndex becomes
 * currentItem. That card is looked up by cardType and cardNumber, shown, faded over 500 ms, and
 * then the view is hidden. A segment list clears the item. onStop and onStart toggle paused; while
 * paused no image change or animation starts.
 */
package com.albenix.estmeshmobile.client.game.table.views.board.slots.animated;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.messages2.Card;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

final class AnimatedSlotImageView extends ScaledImageView implements StartListener, SegmentListener, StopListener, BlockListener {
    private final HashMap<Integer, Drawable> drawablesType1;
    private final HashMap<Integer, Drawable> drawablesType2;
    private final HashMap<Integer, Drawable> drawablesType3;
    private final HashMap<Integer, Drawable> drawablesType4;
    /**
     * Compared with Card.playerId in onBlock. The layout passes the seat value from its slotTypes
     * array here, not the slot's position.
     */
    private final int slotIndex;
    private final GameEngine source;

    private boolean paused = false;
    private Card currentItem = null;

    public AnimatedSlotImageView(Context context, ViewGroup.LayoutParams layoutParams, int slotIndex, GameEngine source) {
        super(context, layoutParams);

        this.slotIndex = slotIndex;
        this.source = source;
        this.drawablesType1 = DrawableProvider.getClubDrawables(context);
        this.drawablesType2 = DrawableProvider.getDiamondDrawables(context);
        this.drawablesType3 = DrawableProvider.getHeartDrawables(context);
        this.drawablesType4 = DrawableProvider.getSpadeDrawables(context);
        this.registerListeners();
    }

    /**
     * Returns null for a cardType outside 1 to 4 or a cardNumber with no entry. For example,
     * cardType 3 with cardNumber 12 reads key 12 of the heart map.
     */
    private Drawable drawableFor(Card item) {
        Drawable imageDrawable = null;
        switch (item.cardType) {
            case 1:
                imageDrawable = this.drawablesType1.get(item.cardNumber);
                break;
            case 2:
                imageDrawable = this.drawablesType2.get(item.cardNumber);
                break;
            case 3:
                imageDrawable = this.drawablesType3.get(item.cardNumber);
                break;
            case 4:
                imageDrawable = this.drawablesType4.get(item.cardNumber);
                break;
        }
        return imageDrawable;
    }

    /**
     * Must stay in step with unregisterListeners, which removes these same four registrations when
     * the view is detached.
     */
    private void registerListeners() {
        this.source.addStopListener(this);
        this.source.addBoardListener(this);
        this.source.addSegmentListener(this);
        this.source.addBlockListener(this);
    }

    private void unregisterListeners() {
        this.source.removeStopListener(this);
        this.source.removeBoardListener(this);
        this.source.removeSegmentListener(this);
        this.source.removeBlockListener(this);
    }

    private void fadeInItem() {
        if (!this.paused) {
            if (this.currentItem != null) {
                // Captured because inside the anonymous listeners below, this refers to the
                // listener rather than the view.
                final AnimatedSlotImageView thisView = this;
                final Drawable imageDrawable = this.drawableFor(this.currentItem);

                this.setVisibility(VISIBLE);
                this.setImageDrawable(imageDrawable);

                // Animates the drawable's alpha from 255 down to 0, then hides the view
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 255, 0);
                valueAnimator.setDuration(500);
                valueAnimator.setRepeatCount(0);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int alphaValue = (Integer) animator.getAnimatedValue();
                        imageDrawable.setAlpha(alphaValue);
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thisView.setVisibility(INVISIBLE);
                        // Restores full alpha because the same Drawable object stays in the map
                        // and is reused the next time this card is shown.
                        imageDrawable.setAlpha(255);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thisView.setVisibility(INVISIBLE);
                        imageDrawable.setAlpha(255);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.start();
            } else {
                this.setImageDrawable(null);
            }
        }
    }

    /**
     * With paused false, this reaches fadeInItem's else branch and blanks the image. A fade that
     * is already running is not cancelled.
     */
    private void clearItem() {
        this.currentItem = null;
        this.fadeInItem();
    }

    @Override
    public void onStart() {
        this.paused = false;
    }

    @Override
    public void onSegments(SegmentListWrapper items) {
        this.clearItem();
    }

    @Override
    public void onBlock(BlockWrapper itemBlock) {
        // Takes only the first card for this seat and ignores later matches. If no card matches,
        // currentItem and the image stay as they were. For example, with slotIndex 2 and members
        // of playerIds 0, 2, 2, the first card with playerId 2 is shown.
        for (Card info : itemBlock.block.members) {
            if (info.playerId == this.slotIndex) {
                this.currentItem = info;
                this.fadeInItem();
                break;
            }
        }
    }

    @Override
    public void onStop() {
        // A fade already in progress is not cancelled; only new ones are blocked.
        this.paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterListeners();
    }
}
