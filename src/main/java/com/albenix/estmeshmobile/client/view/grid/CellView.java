/*
 * Shows the card one seat played in the current trick, drawn from one of four drawable maps chosen
 * by cardType and keyed by cardNumber. The constructor registers this view for reset, state, deal
 * and trick events, and the same four are removed when it leaves the window. onTrick stores and
 * draws the seat's card, onDeal blanks it, and onReset freezes drawing until the next
 * onStateChange redraws whatever current then holds.
 */
package com.albenix.estmeshmobile.client.view.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.game.Card;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.bridge.engine.DealListener;
import com.albenix.estmeshmobile.client.bridge.engine.ResetListener;
import com.albenix.estmeshmobile.client.bridge.engine.StateChangeListener;
import com.albenix.estmeshmobile.client.bridge.engine.TrickListener;
import com.albenix.estmeshmobile.client.player.event.ProgramHolder;
import com.albenix.estmeshmobile.client.player.event.TrackListHolder;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

final class CellView extends ScaledImageView implements
        StateChangeListener, DealListener, ResetListener, TrickListener {

    private final BridgeGameEngine controller;
    private final HashMap<Integer, Drawable> stageOneDrawables;
    private final HashMap<Integer, Drawable> stageTwoDrawables;
    private final HashMap<Integer, Drawable> stageThreeDrawables;
    private final HashMap<Integer, Drawable> stageFourDrawables;
    /**
     * Seat id compared with each Card's playerId in onTrick; GridView2 passes one of its
     * columnValues here.
     */
    private final int column;
    /**
     * Set by onReset and cleared by onStateChange; while true updateImage draws nothing.
     */
    private boolean locked = false;
    /**
     * Kept even while locked so onStateChange can draw it later; null after a deal.
     */
    private Card current = null;

    public CellView(Context context, ViewGroup.LayoutParams params, int column, BridgeGameEngine controller) {
        super(context, params);
        this.column = column;
        this.controller = controller;
        stageOneDrawables = DrawableProvider.getClubDrawables(context);
        stageTwoDrawables = DrawableProvider.getDiamondDrawables(context);
        stageThreeDrawables = DrawableProvider.getHeartDrawables(context);
        stageFourDrawables = DrawableProvider.getSpadeDrawables(context);
        attachListeners();
    }

    /**
     * For example cardType 3 with cardNumber 12 reads key 12 from the heart map; a cardType
     * outside 1 to 4, or a number missing from the map, yields null and so blanks the image.
     */
    private Drawable drawableFor(Card card) {
        Drawable result = null;
        switch (card.cardType) {
            case 1:
                result = stageOneDrawables.get(card.cardNumber);
                break;
            case 2:
                result = stageTwoDrawables.get(card.cardNumber);
                break;
            case 3:
                result = stageThreeDrawables.get(card.cardNumber);
                break;
            case 4:
                result = stageFourDrawables.get(card.cardNumber);
                break;
            default:
                break;
        }
        return result;
    }

    private void attachListeners() {
        controller.addResetListener(this);
        controller.addStateListener(this);
        controller.addDealListener(this);
        controller.addTrickListener(this);
    }

    private void detachListeners() {
        controller.removeResetListener(this);
        controller.removeStateListener(this);
        controller.removeDealListener(this);
        controller.removeTrickListener(this);
    }

    private void updateImage() {
        if (!locked) {
            if (current != null) {
                setImageDrawable(drawableFor(current));
            } else {
                setImageDrawable(null);
            }
        }
    }

    private void clearCurrent() {
        current = null;
        updateImage();
    }

    @Override
    public void onStateChange() {
        // Unlock first, otherwise updateImage would return without drawing.
        locked = false;
        updateImage();
    }

    @Override
    public void onDeal(TrackListHolder holder) {
        clearCurrent();
    }

    @Override
    public void onTrick(ProgramHolder holder) {
        // Only the first card with this seat's playerId is used; if none matches, current and the
        // image stay as they were.
        for (Card item : holder.program.children) {
            if (item.playerId == column) {
                current = item;
                updateImage();
                break;
            }
        }
    }

    @Override
    public void onReset() {
        // Neither current nor the image is cleared here; the display is only frozen until
        // onStateChange.
        locked = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachListeners();
    }
}
