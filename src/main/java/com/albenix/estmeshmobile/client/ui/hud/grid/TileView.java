/*
 * Shows one seat's latest card as an image and follows GameTable events for the seat number it was
 * given. An info event stores the card played by that seat and draws it, and a tricks-won event
 * clears it. A reset pauses drawing, and the next start event redraws whatever card is current.
 * The view registers with the table when it is built and unregisters when it is detached from the
 * window.
 */
package com.albenix.estmeshmobile.client.ui.hud.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.InfoListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.listeners.events.BidInfo;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

final class TileView extends ScaledImageView implements StartListener, TricksListener, ResetNotifier, InfoListener {

    /**
     * Seat number that is compared against each played card's playerId.
     */
    private final int slot;

    private final GameTable source;

    /**
     * Card images for card types 1 to 4, each map keyed by cardNumber.
     */
    private final HashMap<Integer, Drawable> iconsA;
    private final HashMap<Integer, Drawable> iconsB;
    private final HashMap<Integer, Drawable> iconsC;
    private final HashMap<Integer, Drawable> iconsD;

    /**
     * While true, the stored card can still change but the image is not redrawn.
     */
    private boolean paused = false;

    private CardPlayInfo pending = null;

    public TileView(Context context, ViewGroup.LayoutParams params, int slot, GameTable source) {
        super(context, params);

        this.slot = slot;

        this.source = source;

        this.iconsA = DrawableProvider.getClubDrawables(context);
        this.iconsB = DrawableProvider.getDiamondDrawables(context);
        this.iconsC = DrawableProvider.getHeartDrawables(context);
        this.iconsD = DrawableProvider.getSpadeDrawables(context);

        bind();
    }

    /**
     * A type outside 1..4, or a number that has no image, yields null, which leaves the tile
     * blank.
     */
    private Drawable pick(CardPlayInfo card) {
        Drawable value = null;

        switch (card.cardType) {
            case 1 -> value = iconsA.get(card.cardNumber);
            case 2 -> value = iconsB.get(card.cardNumber);
            case 3 -> value = iconsC.get(card.cardNumber);
            case 4 -> value = iconsD.get(card.cardNumber);
        }

        return value;
    }

    private void bind() {
        source.addResetNotifier(this);
        source.addTickListener(this);
        source.addTricksListener(this);
        source.addInfoListener(this);
    }

    private void unbind() {
        source.removeResetNotifier(this);
        source.removeTickListener(this);
        source.removeTricksListener(this);
        source.removeInfoListener(this);
    }

    private void refreshIcon() {
        if (!paused) {
            if (pending != null) {
                setImageDrawable(pick(pending));
            } else {
                // A null card clears the image instead of keeping the previous one.
                setImageDrawable(null);
            }
        }
    }

    private void clearSelection() {
        pending = null;

        refreshIcon();
    }

    @Override
    public void onStart() {
        paused = false;

        refreshIcon();
    }

    @Override
    public void onInfo(BidInfo data) {
        // Takes the first member whose playerId matches; if none matches, the card already shown
        // stays.
        for (CardPlayInfo item : data.bid.members) {
            if (item.playerId == slot) {
                pending = item;

                refreshIcon();
                break;
            }
        }
    }

    @Override
    public void onTricksWon(TricksEvent data) {
        clearSelection();
    }

    @Override
    public void onReset() {
        paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the registrations stops the table from calling a view that is no longer on
        // screen.
        unbind();
    }
}
