/*
 * Shows, for one seat, the last card that seat played, using a table bus it joins on construction
 * and leaves when detached from its window. A play event for this seat sets the image from four
 * per-suit maps chosen by card type, and tricks-won and info events clear it. A reset pauses
 * drawing, but current is still updated, and the next start redraws whatever current holds, so
 * changes made while paused are caught up.
 */
package com.albenix.estmeshmobile.client.game.table.played;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.albenix.estmeshmobile.client.cards2.CardPlayListener;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.InfoListener;
import com.albenix.estmeshmobile.client.cards2.ResetNotifier;
import com.albenix.estmeshmobile.client.cards2.StartListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.listeners.events.BidInfo;
import com.albenix.estmeshmobile.client.listeners.events.PlayInfo;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.protocol.messages.CardPlayInfo;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

import java.util.HashMap;

final class SlotImageView extends ScaledImageView implements StartListener,
		CardPlayListener, TricksListener, ResetNotifier, InfoListener {
	private final GameTable bus;
	private final HashMap<Integer, Drawable> primaryCache;
	private final HashMap<Integer, Drawable> secondaryCache;
	private final HashMap<Integer, Drawable> tertiaryCache;
	private final HashMap<Integer, Drawable> quaternaryCache;
	private final int slot;

	private boolean paused = false;
	/**
	 * The card this view should show, kept even while paused so that onStart can redraw it; null
	 * means an empty slot.
	 */
	private CardPlayInfo current = null;

	public SlotImageView(Context context, ViewGroup.LayoutParams layoutParams,
			int slot, GameTable bus) {
		super(context, layoutParams);
		this.slot = slot;
		this.bus = bus;
		primaryCache = DrawableProvider.getClubDrawables(context);
		secondaryCache = DrawableProvider.getDiamondDrawables(context);
		tertiaryCache = DrawableProvider.getHeartDrawables(context);
		quaternaryCache = DrawableProvider.getSpadeDrawables(context);
		register();
	}

	private void showImage(CardPlayInfo card) {
		current = card;
		if (paused)
			return;
		if (current != null) {
			setImageDrawable(lookupDrawable(current));
		} else {
			setImageDrawable(null);
		}
	}

	/**
	 * Returns null for a card type outside 1 to 4 or an unknown card number, which leaves the slot
	 * blank.
	 */
	private Drawable lookupDrawable(CardPlayInfo cardPlayInfo) {
		Drawable image = null;
		switch (cardPlayInfo.cardType) {
		case 1:
			image = primaryCache.get(cardPlayInfo.cardNumber);
			break;
		case 2:
			image = secondaryCache.get(cardPlayInfo.cardNumber);
			break;
		case 3:
			image = tertiaryCache.get(cardPlayInfo.cardNumber);
			break;
		case 4:
			image = quaternaryCache.get(cardPlayInfo.cardNumber);
			break;
		}
		return image;
	}

	private void register() {
		bus.addResetNotifier(this);
		bus.addTickListener(this);
		bus.addTricksListener(this);
		bus.addInfoListener(this);
		// Unlike the fading view, this view also registers for card plays.
		bus.addCommandListener(this);
	}

	private void unregister() {
		bus.removeResetNotifier(this);
		bus.removeTickListener(this);
		bus.removeTricksListener(this);
		bus.removeInfoListener(this);
		bus.removeCommandListener(this);
	}

	private void clearImage() {
		// Cleared before the pause check, so a later onStart redraws nothing rather than a stale
		// card.
		current = null;
		if (paused)
			return;
		setImageDrawable(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregister();
	}

	@Override
	public void onStart() {
		paused = false;
		showImage(current);
	}

	@Override
	public void onPlay(PlayInfo playInfo) {
		// Plays by other seats are ignored; visibility is never changed here, only the drawable.
		if (playInfo.suit.playerId == slot) {
			showImage(playInfo.suit);
		}
	}

	@Override
	public void onTricksWon(TricksEvent tricksEvent) {
		clearImage();
	}

	@Override
	public void onInfo(BidInfo bidInfo) {
		clearImage();
	}

	@Override
	public void onReset() {
		paused = true;
	}
}
