/*
 * Shows a scrolling table of per-hand results for four seats, with a header of player names above
 * the rows and a three-button bar below. The constructor builds the views, fills the header from
 * the current room, then subscribes to the GameTable and MatchManager events. Hand and hand-reset
 * events append a StatsRow and fill its seat cells from the BoardMap. Winner and slot events
 * update the multiplier and write partner totals into the newest row, while a tricks-won event
 * clears all rows. Listeners are removed when the view leaves its window.
 */
package com.albenix.estmeshmobile.client.ui.stats.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.cards2.DealListener;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.cards2.HandListener;
import com.albenix.estmeshmobile.client.cards2.HandResetListener;
import com.albenix.estmeshmobile.client.cards2.SlotListener;
import com.albenix.estmeshmobile.client.cards2.TricksListener;
import com.albenix.estmeshmobile.client.game.data.BoardMap;
import com.albenix.estmeshmobile.client.game.data.Match;
import com.albenix.estmeshmobile.client.game.data.SeatState;
import com.albenix.estmeshmobile.client.game.data.StepInfo;
import com.albenix.estmeshmobile.client.listeners.events.HandEvent;
import com.albenix.estmeshmobile.client.listeners.events.SlotEvent;
import com.albenix.estmeshmobile.client.listeners.events.TricksEvent;
import com.albenix.estmeshmobile.client.listeners.events.WinnerInfo;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.listener.MemberJoinedListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

public final class StatsPanel extends LinearContainer implements HandListener, DealListener, TricksListener,
		HandResetListener, SlotListener, MemberJoinedListener {

	/**
	 * Row number written into each new StatsRow; it is incremented before addRow, so after reset()
	 * the first row shows 1.
	 */
	private int attemptCount;
	/**
	 * Multiplier handed to StatsRow.setScore. It is 0 until reset() sets it to 1; winner and slot
	 * events set it to 1 for an open match and otherwise add 1.
	 */
	private int shotIndex;
	/**
	 * undoIcon holds the share icon and redoIcon the save icon; they go on the first and second
	 * bar buttons, closeIcon on the third.
	 */
	private final Drawable undoIcon;
	private final Drawable redoIcon;
	private final Drawable closeIcon;
	/**
	 * Header labels for seats 0 to 3, created without text and filled with player names by
	 * setLabelText.
	 */
	private TextLabel firstCountLabel;
	private TextLabel secondCountLabel;
	private TextLabel thirdCountLabel;
	private TextLabel fourthCountLabel;
	/**
	 * Source of the hand, deal, tricks, slot and hand-reset events, kept so the same object can be
	 * unsubscribed on detach.
	 */
	private final GameTable eventSource;
	/**
	 * Header row plus rowContainer at full content height; the first two bar buttons snapshot
	 * this, so the image holds every row, not just the scrolled-in part.
	 */
	private LinearContainer grid;
	/**
	 * One StatsRow per hand; the update methods always write to its last child.
	 */
	private LinearContainer rowContainer;

	/**
	 * Order matters: buildChildren creates the header labels that refreshLabels writes to, and
	 * listeners are registered last so no event arrives before rowContainer exists.
	 */
	public StatsPanel(final Context context, final ViewGroup.LayoutParams params, final GameTable eventSource) {
		super(context, params, LinearLayout.VERTICAL);

		this.eventSource = eventSource;
		undoIcon = DrawableProvider.getShareIcon(context);
		redoIcon = DrawableProvider.getSaveIcon(context);
		closeIcon = DrawableProvider.getCloseIcon(context);
		buildChildren(context);
		refreshLabels();
		registerListeners();
	}

	/**
	 * Registration happens only here, from the constructor, so a panel detached and then attached
	 * again receives no further events.
	 */
	private void registerListeners() {
		MatchManager.addMemberJoinedListener(this);
		eventSource.addTricksListener(this);
		eventSource.addSlotListener(this);
		eventSource.addHandListener(this);
		eventSource.addHandResetListener(this);
		eventSource.addDealListener(this);

	}

	/**
	 * Mirrors registerListeners against the same two sources; called from onDetachedFromWindow.
	 */
	private void unregisterListeners() {
		MatchManager.removeMemberJoinedListener(this);
		eventSource.removeTricksListener(this);
		eventSource.removeSlotListener(this);
		eventSource.removeHandListener(this);
		eventSource.removeHandResetListener(this);
		eventSource.removeDealListener(this);
	}

	/**
	 * Maps seat index 0 to 3 onto the header labels; any other index is ignored, so only the first
	 * four player names can appear.
	 */
	private void setLabelText(final int index, final String text) {
		switch (index) {
			case 0:
				firstCountLabel.setText(text);
				break;
			case 1:
				secondCountLabel.setText(text);
				break;
			case 2:
				thirdCountLabel.setText(text);
				break;
			case 3:
				fourthCountLabel.setText(text);
				break;

			default:
				break;
		}
	}

	/**
	 * The grid is added first so it sits above the button bar in this vertical layout.
	 */
	private void buildChildren(final Context context) {
		setBackgroundColor(ColorPalette.lightSlateGray);
		addView(createGrid(context));
		addView(createButtonBar(context));
	}

	/**
	 * Appends a new last row numbered attemptCount, with the board height as score and the current
	 * shotIndex as multiplier; for example, height -3 with shotIndex 2 shows "-3 | x2".
	 */
	private void addRow(final BoardMap board) {
		StatsRow statsRow = new StatsRow(getContext(),
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		statsRow.setIndex(attemptCount);
		statsRow.setScore(board.height, shotIndex);
		rowContainer.addView(statsRow);
	}

	/**
	 * Needs a row added since the last reset, because it writes into rowContainer's last child.
	 * For an open match each seat's small label gets "a of b"; otherwise all four show "X".
	 */
	private void updateRowTotals(final Match match) {
		final StatsRow row = (StatsRow) rowContainer.getChildAt(rowContainer.getChildCount() - 1);

		if (match.open) {
			// each seat shows its own count against the sum with its partner seat (i + 2) % 4
			for (int i = 0; i < 4; i++) {
				// Each loop keeps the y of the last step for the seat and of the last step for its
				// partner, and either stays 0 if no step matches. Example for seat 0 with steps
				// (seat 0, y 3), (seat 2, y 5), (seat 0, y 4): 4 and 5, giving "4 of 9".
				int seatTotalScore = 0;
				int seatTotalTricks = 0;
				switch (i) {
					case 0:
						for (final StepInfo step : match.steps) {
							seatTotalScore = step.detail.seat == i ? step.y : seatTotalScore;
							seatTotalTricks = step.detail.seat == 2 ? step.y : seatTotalTricks;
						}
						row.setTotalText(i,
								String.format(Locale.US, "%d of %d", seatTotalScore, seatTotalTricks + seatTotalScore));
						break;
					case 1:
						for (final StepInfo step : match.steps) {
							seatTotalScore = step.detail.seat == i ? step.y : seatTotalScore;
							seatTotalTricks = step.detail.seat == 3 ? step.y : seatTotalTricks;
						}
						row.setTotalText(i,
								String.format(Locale.US, "%d of %d", seatTotalScore, seatTotalTricks + seatTotalScore));
						break;
					case 2:
						for (final StepInfo step : match.steps) {
							seatTotalScore = step.detail.seat == i ? step.y : seatTotalScore;
							seatTotalTricks = step.detail.seat == 0 ? step.y : seatTotalTricks;
						}
						row.setTotalText(i,
								String.format(Locale.US, "%d of %d", seatTotalScore, seatTotalTricks + seatTotalScore));
						break;
					case 3:
						for (final StepInfo step : match.steps) {
							seatTotalScore = step.detail.seat == i ? step.y : seatTotalScore;
							seatTotalTricks = step.detail.seat == 1 ? step.y : seatTotalTricks;
						}
						row.setTotalText(i,
								String.format(Locale.US, "%d of %d", seatTotalScore, seatTotalTricks + seatTotalScore));
						break;
				}
			}
		} else {
			row.clearLabels();
		}

	}

	/**
	 * Draws the view at its current width and height into a new ARGB_8888 bitmap, re-applying its
	 * present bounds with layout() just before drawing.
	 */
	private static Bitmap snapshot(LinearLayout view) {
		final int w = view.getWidth();
		final int h = view.getHeight();

		final Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(bmp);
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		view.draw(c);
		return bmp;
	}

	/**
	 * The scroller gets height 0 with weight 1, so it fills whatever height the 48dp button bar
	 * leaves. The header row scrolls with the grid, above rowContainer.
	 */
	private ScrollContainer createGrid(final Context context) {
		final ScrollContainer diagramScroller = new ScrollContainer(context,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		grid = new LinearContainer(context,
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
		rowContainer = new LinearContainer(context,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
		grid.addView(createHeaderRow(context));
		grid.addView(rowContainer);
		diagramScroller.addView(grid);
		return diagramScroller;
	}

	/**
	 * Sets the row icon from board.width, then fills one seat cell per entry in board.cells,
	 * placed by the cell's seat field rather than by its position in the collection.
	 */
	private void updateRowCells(final BoardMap board) {
		final StatsRow statsRow = (StatsRow) rowContainer.getChildAt(rowContainer.getChildCount() - 1);
		statsRow.setIconFor(board.width);
		for (int i = 0; i < board.cells.size(); i++) {
			final SeatState cell = board.cells.get(board.cells.keyAt(i));
			// the value, followed by any set markers in brackets
			String combined = String.valueOf(cell.tricks);
			// Example: tricks 2 with made set and bonus 3 gives "2 [ C Rx3 ]"; with no marker set
			// the text is just "2".
			if (cell.made || cell.exact || cell.under || cell.bonus > 0) {
				combined = combined + " [";
			}
			if (cell.made) {
				combined = combined + " C";
			}
			if (cell.exact) {
				combined = combined + " W";
			}
			if (cell.under) {
				combined = combined + " F";
			}
			if (cell.bonus > 0) {
				combined = combined + " Rx" + cell.bonus;
			}
			if (cell.made || cell.exact || cell.under || cell.bonus > 0) {
				combined = combined + " ]";
			}
			// Seat values outside 0 to 3 are dropped by setCellText.
			statsRow.setCellText(cell.seat, combined);
		}
	}

	/**
	 * Column weights add to 1.0 (0.06 + 4 × 0.20 + 0.06 + 0.08). Each 0.20 seat column spans one
	 * 0.13 cell plus one 0.07 total label in StatsRow, so each name lines up over its seat's
	 * columns.
	 */
	private LinearContainer createHeaderRow(final Context context) {
		final LinearContainer row = new LinearContainer(context,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextLabel rHeader = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.06f), TextSizer.textSize,
				"R");
		rHeader.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		rHeader.setGravity(Gravity.CENTER);
		rHeader.setBackgroundColor(ColorPalette.cornflowerBlue);
		rHeader.setTextColor(ColorPalette.white);

		firstCountLabel = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.20f), TextSizer.textSize);
		firstCountLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		firstCountLabel.setGravity(Gravity.CENTER);
		firstCountLabel.setBackgroundColor(ColorPalette.royalBlue);
		firstCountLabel.setTextColor(ColorPalette.white);

		secondCountLabel = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.20f), TextSizer.textSize);
		secondCountLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		secondCountLabel.setGravity(Gravity.CENTER);
		secondCountLabel.setBackgroundColor(ColorPalette.cornflowerBlue);
		secondCountLabel.setTextColor(ColorPalette.white);

		thirdCountLabel = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.20f), TextSizer.textSize);
		thirdCountLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		thirdCountLabel.setGravity(Gravity.CENTER);
		thirdCountLabel.setBackgroundColor(ColorPalette.royalBlue);
		thirdCountLabel.setTextColor(ColorPalette.white);

		fourthCountLabel = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.20f), TextSizer.textSize);
		fourthCountLabel.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		fourthCountLabel.setGravity(Gravity.CENTER);
		fourthCountLabel.setBackgroundColor(ColorPalette.cornflowerBlue);
		fourthCountLabel.setTextColor(ColorPalette.white);

		TextLabel tHeader = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.06f), TextSizer.textSize,
				"T");
		tHeader.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		tHeader.setGravity(Gravity.CENTER);
		tHeader.setBackgroundColor(ColorPalette.royalBlue);
		tHeader.setTextColor(ColorPalette.white);

		TextLabel sHeader = new TextLabel(context,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.08f), TextSizer.textSize,
				"S");
		sHeader.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
		sHeader.setGravity(Gravity.CENTER);
		sHeader.setBackgroundColor(ColorPalette.cornflowerBlue);
		sHeader.setTextColor(ColorPalette.white);

		row.addView(rHeader);
		row.addView(firstCountLabel);
		row.addView(secondCountLabel);
		row.addView(thirdCountLabel);
		row.addView(fourthCountLabel);
		row.addView(tHeader);
		row.addView(sHeader);
		return row;
	}

	/**
	 * Writes each player name of the current room into the header; MatchManager.getCurrentRoom()
	 * must already return a room with player states when the panel is built.
	 */
	private void refreshLabels() {
		for (int i = 0; i < MatchManager.getCurrentRoom().currentRoomState.playerStates.length; i++) {
			setLabelText(i, MatchManager.getCurrentRoom().currentRoomState.playerStates[i].playerName);
		}
	}

	/**
	 * Three equal-weight buttons fill the 48dp bar. The first two pass a snapshot of grid to
	 * MatchManager, and the third hides the panel.
	 */
	private LinearContainer createButtonBar(final Context context) {
		final LinearContainer container = new LinearContainer(context, android.R.attr.buttonBarStyle,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)));
		container.setBackgroundColor(ColorPalette.orange);
		container.setGravity(Gravity.END);
		final FrameContainer button01 = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
				new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		button01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				MatchManager.broadcastAvatar(snapshot(grid));
			}
		});
		final ScaledImageView icon01 = new ScaledImageView(context,
				new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER),
				undoIcon);
		button01.addView(icon01);
		final FrameContainer button02 = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
				new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		button02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				MatchManager.broadcastImage(snapshot(grid));
			}
		});
		final ScaledImageView icon02 = new ScaledImageView(context,
				new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER),
				redoIcon);
		button02.addView(icon02);
		final FrameContainer button03 = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
				new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		button03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Hiding keeps the view attached, so its listeners stay registered and rows keep
				// updating while it is gone.
				StatsPanel.this.setVisibility(View.GONE);
			}
		});
		final ScaledImageView icon03 = new ScaledImageView(context,
				new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER),
				closeIcon);
		button03.addView(icon03);
		container.addView(button01);
		container.addView(button02);
		container.addView(button03);
		return container;
	}

	/**
	 * Clears every row and restarts numbering, so the next row added shows number 1 with
	 * multiplier 1.
	 */
	private void reset() {
		attemptCount = 0;
		shotIndex = 1;
		rowContainer.removeAllViews();
	}

	@Override
	public void onHand(final HandEvent event) {
		// The counter advances before addRow so the new row shows the incremented number, and
		// addRow must come before updateRowCells, which fills the last row.
		attemptCount++;
		addRow(event.state);
		updateRowCells(event.state);
	}

	@Override
	public void onWinner(final WinnerInfo event) {
		// An open match restarts the multiplier at 1, otherwise it grows by 1. It only affects
		// rows added afterwards, because setScore runs only in addRow.
		shotIndex = event.winner.open ? 1 : shotIndex + 1;
		updateRowTotals(event.winner);
	}

	@Override
	public void onTricksWon(final TricksEvent event) {
		// Drops all rows; later winner or slot events need a new hand row before they can write
		// totals.
		reset();
	}

	@Override
	public void onSlot(final SlotEvent event) {
		// Same rule as onWinner, driven by the slot event's owner match.
		shotIndex = event.owner.open ? 1 : shotIndex + 1;
		updateRowTotals(event.owner);
	}

	@Override
	public void onMemberJoined(final MemberJoinedEvent event) {
		// only seat updates for the current room change the header labels
		if (event.room.roomId != MatchManager.getCurrentRoom().request.roomId) {
			return;
		}
		// Only member type 1 renames a header label, at the event's playerId.
		if (event.room.roomMemberType == 1) {
			setLabelText(event.room.playerId, event.room.userName);
		}
	}

	@Override
	public void onHandReset(final HandEvent event) {
		// Same row-appending steps as onHand.
		attemptCount++;
		addRow(event.state);
		updateRowCells(event.state);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unsubscribing here stops the event sources from holding and updating this view after it
		// leaves the window.
		super.onDetachedFromWindow();
		unregisterListeners();
	}
}
