/*
 * Shows one seat's current card without animation, switching it at once as cell events arrive. The
 * view registers for five engine event kinds in its constructor and removes them when detached.
 * onCell stores and shows a card whose playerId matches slotIndex, and segment and block events
 * clear it. While paused, currentItem still changes but the image is left alone. onStart then
 * redraws from currentItem, so the view catches up with changes made during the pause.
 */
package com.albenix.estmeshmobile.client.game.table.views.board.slots.current;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards.BlockListener;
import com.albenix.estmeshmobile.client.cards.CellListener;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.cards.SegmentListener;
import com.albenix.estmeshmobile.client.cards.StartListener;
import com.albenix.estmeshmobile.client.cards.StopListener;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.BlockWrapper;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.CellHeader;
import com.albenix.estmeshmobile.client.game.core.cards.wrapper.SegmentListWrapper;
import com.albenix.estmeshmobile.client.messages2.Card;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

final class SlotImageView extends ScaledImageView implements StartListener, CellListener, SegmentListener, StopListener, BlockListener {
    private final HashMap<Integer, Drawable> drawablesType1;
    private final HashMap<Integer, Drawable> drawablesType2;
    private final HashMap<Integer, Drawable> drawablesType3;
    private final HashMap<Integer, Drawable> drawablesType4;
    private final int slotIndex;
    private final GameEngine source;

    private boolean paused = false;
    private Card currentItem = null;

    public SlotImageView(Context context, ViewGroup.LayoutParams layoutParams, int slotIndex, GameEngine source) {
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
     * Stores the card even while paused so that onStart can draw it later. A null argument clears
     * the image.
     */
    private void showItem(Card cardInfo) {
        this.currentItem = cardInfo;

        if (!this.paused) {
            if (this.currentItem != null) {
                this.setImageDrawable(this.drawableFor(this.currentItem));
            } else {
                this.setImageDrawable(null);
            }
        }
    }

    /**
     * Returns null for a cardType outside 1 to 4 or a cardNumber with no entry, which leaves the
     * slot blank. For example, cardType 1 with cardNumber 5 reads key 5 of the first map.
     */
    private Drawable drawableFor(Card cardInfo) {
        Drawable imageDrawable = null;
        switch (cardInfo.cardType) {
            case 1:
                imageDrawable = this.drawablesType1.get(cardInfo.cardNumber);
                break;
            case 2:
                imageDrawable = this.drawablesType2.get(cardInfo.cardNumber);
                break;
            case 3:
                imageDrawable = this.drawablesType3.get(cardInfo.cardNumber);
                break;
            case 4:
                imageDrawable = this.drawablesType4.get(cardInfo.cardNumber);
                break;
        }
        return imageDrawable;
    }

    /**
     * These five registrations are matched one for one by unregisterListeners; a new listener type
     * needs both.
     */
    private void registerListeners() {
        this.source.addStopListener(this);
        this.source.addBoardListener(this);
        this.source.addSegmentListener(this);
        this.source.addBlockListener(this);
        this.source.addCardListener(this);
    }

    private void unregisterListeners() {
        this.source.removeStopListener(this);
        this.source.removeBoardListener(this);
        this.source.removeSegmentListener(this);
        this.source.removeBlockListener(this);
        this.source.removeCardListener(this);
    }

    /**
     * While paused, only currentItem is cleared and the old image stays. onStart then draws null,
     * which blanks the slot.
     */
    private void clearItem() {
        this.currentItem = null;

        if (!this.paused) {
            this.setImageDrawable(null);
        }
    }

    @Override
    public void onStart() {
        this.paused = false;
        // Redraws from currentItem, so a card received by onCell during the pause appears now.
        this.showItem(this.currentItem);
    }

    @Override
    public void onCell(CellHeader header) {
        // Only cells for this seat are shown. Cells for other seats are ignored and the current
        // card stays.
        if (header.stateInfo.playerId == this.slotIndex) {
            this.showItem(header.stateInfo);
        }
    }

    @Override
    public void onSegments(SegmentListWrapper segments) {
        this.clearItem();
    }

    @Override
    public void onBlock(BlockWrapper items) {
        this.clearItem();
    }

    @Override
    public void onStop() {
        this.paused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterListeners();
    }
}
