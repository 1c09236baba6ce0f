/*
 * Shows, for one seat, the card named in a bid info update and fades it out, using a table bus it
 * joins on construction and leaves when detached from its window. Images come from four per-suit
 * maps chosen by card type and keyed by card number. An info event stores the seat's card and
 * plays the fade, and a tricks-won event clears it. After a reset, and until the next start, no
 * new image change begins.
 */
package com.albenix.estmeshmobile.client.game.table.fading;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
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

final class FadeImageView extends ScaledImageView implements StartListener,
		TricksListener, ResetNotifier, InfoListener {
	private final GameTable bus;
	private final HashMap<Integer, Drawable> primaryCache;
	private final HashMap<Integer, Drawable> secondaryCache;
	private final HashMap<Integer, Drawable> tertiaryCache;
	private final HashMap<Integer, Drawable> quaternaryCache;
	private final int slot;

	/**
	 * While true, showWithFade returns at once; onStart clears it but does not replay a card that
	 * arrived in the meantime.
	 */
	private boolean paused = false;
	private CardPlayInfo current = null;

	public FadeImageView(Context context, ViewGroup.LayoutParams layoutParams,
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

	/**
	 * Returns null for a card type outside 1 to 4, or for a card number with no entry in the
	 * chosen map.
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
	}

	private void unregister() {
		bus.removeResetNotifier(this);
		bus.removeTickListener(this);
		bus.removeTricksListener(this);
		bus.removeInfoListener(this);
	}

	// Shows the card, fades it out over half a second, then hides the view.
	private void showWithFade() {
		if (paused)
			return;

		if (current != null) {
			final Drawable image = lookupDrawable(current);
			setVisibility(VISIBLE);
			setImageDrawable(image);
			// ArgbEvaluator treats each int as four 8-bit channels. From 255 to 0 only the low
			// byte moves, so every animated value stays within 0 to 255 and can be used directly
			// as an alpha.
			ValueAnimator valueAnimator = ValueAnimator.ofObject(
					new ArgbEvaluator(), Integer.valueOf(255), 0);
			valueAnimator.setDuration(500);
			valueAnimator.setRepeatCount(0);
			valueAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(
								ValueAnimator valueAnimator) {
							int alpha = (Integer) valueAnimator
									.getAnimatedValue();
							// The alpha is set on the drawable object itself rather than on the
							// view, which is why the end and cancel handlers put it back to 255.
							image.setAlpha(alpha);
						}
					});
			valueAnimator.addListener(new Animator.AnimatorListener() {
				public void onAnimationStart(Animator animator) {
				}

				public void onAnimationEnd(Animator animator) {
					// Whether the fade ends or is cancelled, the view is hidden and the drawable
					// is restored to full opacity, so the next show of the same map entry starts
					// opaque.
					setVisibility(INVISIBLE);
					image.setAlpha(255);
				}

				public void onAnimationCancel(Animator animator) {
					setVisibility(INVISIBLE);
					image.setAlpha(255);
				}

				public void onAnimationRepeat(Animator animator) {
				}
			});
			valueAnimator.start();
		} else {
			// With no card the image is removed, but visibility is left as it was.
			setImageDrawable(null);
		}
	}

	private void clearImage() {
		current = null;
		showWithFade();
	}

	@Override
	public void onStart() {
		paused = false;
	}

	@Override
	public void onTricksWon(TricksEvent tricksEvent) {
		clearImage();
	}

	@Override
	public void onInfo(BidInfo bidInfo) {
		// Only the first member whose player id equals this view's seat is shown; a bid with no
		// such member leaves current and the view unchanged.
		for (CardPlayInfo cpi : bidInfo.bid.members) {
			if (cpi.playerId == slot) {
				current = cpi;
				showWithFade();
				break;
			}
		}
	}

	@Override
	public void onReset() {
		paused = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregister();
	}
}
