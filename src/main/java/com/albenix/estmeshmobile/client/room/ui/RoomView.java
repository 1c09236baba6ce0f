/*
 * Draws one room as a card: a header with lock icon, room name and round, a grid of four seats
 * with scores and team icons, and two overlays stacked above them, the watcher panel and the
 * password prompt. The constructor builds every child once from the first summary. bindRoom later
 * swaps in a new summary, rewriting texts, icons and the watcher adapter, and decides which
 * overlays stay open. Seat and watch taps go to MatchManager, routed through the password prompt
 * when the room has a password.
 */
package com.albenix.estmeshmobile.client.room.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.ItemListView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.widget.UserNameTextView;
import com.albenix.estmeshmobile.client.protocol.messages.PlayerScoreEntry;
import com.albenix.estmeshmobile.client.protocol.messages.RoomSummary;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;

import java.util.HashMap;
import java.util.Locale;

/**
 * The builder methods fill the view fields during construction, and bindRoom and updateSeats write
 * into them afterwards; every click handler reads roomState at the moment of the tap, so it always
 * sees the latest bound summary.
 */
final class RoomView extends FrameContainer {
	/**
	 * Loaded once in the constructor, before the layout is built, because the header and watcher
	 * panel builders pass them straight into their icons.
	 */
	private final Drawable
			lockedDrawable,
			watchDrawable,
			joinDrawable,
			closeDrawable;

	private LinearContainer
			headerRow,
			seatGrid,
			watcherPanel,
			passwordOverlay;

	private TextLabel roomLabel;
	private ScaledImageView lockIcon;
	private RoomSummary roomState;

	private UserNameTextView
			seat0Label,
			seat1Label,
			seat2Label,
			seat3Label;

	private ItemListView watcherList;

	/**
	 * Score label and team icon per seat, keyed 0 to 3 by createSeatRow; updateSeats looks seats
	 * up here by index, so it relies on all four keys being present.
	 */
	private final HashMap<Integer, TextLabel> seatLabels = new HashMap<>(4);
	private final HashMap<Integer, ScaledImageView> seatIcons = new HashMap<>(4);

	/**
	 * Builds one seat row: a full-width button holding the player name label, with a score label
	 * and a square icon pinned to its right end.
	 */
	private FrameContainer createSeatRow(final Context context, final int seat, final UserNameTextView label) {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(46));
		// Rows 0 to 2 get a one-pixel-unit bottom margin, so the grid background shows between
		// rows; the last row has none.
		if(seat < 3) params.setMargins(0, 0, 0, ScreenMetrics.toPixels(1));

		final FrameContainer holder = new FrameContainer(context, params);
		final GradientDrawable grad = new GradientDrawable(
				Orientation.LEFT_RIGHT,
				new int[]{ColorPalette.white, ColorPalette.whiteSmoke, ColorPalette.white});
		grad.setCornerRadius(0f);
		holder.setBackground(grad);
		final FrameContainer button = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		button.setPadding(0, 0, 0, 0);
		button.addView(label);

		final LinearContainer right = new LinearContainer(context,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						ScreenMetrics.toPixels(48), Gravity.END | Gravity.CENTER_VERTICAL));
		right.setGravity(Gravity.TOP);
		final UserNameTextView score = new UserNameTextView(context, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT), TextSizer.textSize + 2);
		score.setTextColor(ColorPalette.lightGray);
		right.addView(score);
		final ScaledImageView icon = new ScaledImageView(context, new LinearLayout.LayoutParams(
				ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)));
		icon.setPadding(
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(8)
		);
		right.addView(icon);
		button.addView(right);
		// Registered under the seat index so updateSeats can reach this row's score and icon
		// without holding the row itself.
		seatLabels.put(seat, score);
		seatIcons.put(seat, icon);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty name means the seat looks free. The tap asks for it only when
				// RuntimeManager.isReady() is false and roomState still shows no player there, and
				// a room with a password shows the prompt first. An occupied seat instead hands
				// the shown name to ResourceTracker.sendMessage.
				if (label.getText().length() == 0) {
					if(!RuntimeManager.isReady()) {
						if (roomState.players[seat] == null) {
							if (roomState.currentRoomInfo.roomPassword == null) {
								MatchManager.requestSeat(roomState.roomId, seat);
							} else {
								showPasswordPrompt(context, seat);
							}
						}
					}
				} else {
					ResourceTracker.sendMessage(label.getText().toString());
				}
			}
		});
		holder.addView(button);
		return holder;
	}

	/**
	 * The label starts with the player currently in roomState, so roomState must be set before the
	 * layout is built; the seat index is kept as the view's tag.
	 */
	private UserNameTextView createSeatLabel(final Context context, final int seat) {
		final UserNameTextView label = new UserNameTextView(context, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), TextSizer.textSize + 2, roomState.players[seat]);
		label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		label.setPadding(
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(5),
				ScreenMetrics.toPixels(5),
				ScreenMetrics.toPixels(5)
		);
		label.setTag(seat);
		return label;
	}

	/**
	 * Removes the prompt if one is showing and clears the field, so a second call does nothing.
	 */
	private void hidePasswordPrompt() {
		if(passwordOverlay != null) {
			removeView(passwordOverlay);
			passwordOverlay = null;
		}
	}

	/**
	 * Order matters here. roomState feeds the seat labels, lock icon and watcher list, and the
	 * drawables feed the header and panel icons. updateSeats needs the seat maps that buildLayout
	 * fills.
	 */
	RoomView(Context context, RoomSummary initialState) {
		super(context);

		roomState = initialState;

		lockedDrawable = DrawableProvider.getLockedIcon(context);
		watchDrawable = DrawableProvider.getWatchersIcon(context);
		joinDrawable = DrawableProvider.getJoinWatcherIcon(context);
		closeDrawable = DrawableProvider.getBackIcon(context);
		buildLayout(context);
		updateSeats(initialState);
	}

	private void buildLayout(final Context context) {
		initViews(context);
		buildBody(context);
	}

	/**
	 * Builds the three sections into fields only; buildBody attaches them afterwards.
	 */
	private void initViews(final Context context) {
		setPadding(
				ScreenMetrics.toPixels(3),
				ScreenMetrics.toPixels(3),
				ScreenMetrics.toPixels(3),
				ScreenMetrics.toPixels(3)
		);

		// A two-stop gradient of a single colour acts as a plain fill that can carry rounded
		// corners.
		final GradientDrawable background = new GradientDrawable(
				Orientation.LEFT_RIGHT,
				new int[]{ColorPalette.mistGray, ColorPalette.mistGray});
		background.setCornerRadius(ScreenMetrics.toPixels(3));
		setBackground(background);

		headerRow = createHeader(context);
		watcherPanel = createWatcherPanel(context);
		seatGrid = createSeatGrid(context);
	}

	/**
	 * Covers the card with a password form. A requestedSeat of 0 to 3 asks for that seat after a
	 * correct entry, while -1 asks to watch through selectRoom.
	 */
	private void showPasswordPrompt(final Context context, final int requestedSeat) {
		// Drops any earlier prompt first, so at most one overlay is attached at a time.
		hidePasswordPrompt();
		passwordOverlay = new LinearContainer(context,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL);
		passwordOverlay.setPadding(
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10)
		);
		passwordOverlay.setGravity(Gravity.CENTER);
		passwordOverlay.setBackgroundColor(ColorPalette.white);
		// Clickable so that taps on the overlay are consumed and do not reach the seat buttons
		// beneath it.
		passwordOverlay.setClickable(true);

		final LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fieldParams.setMargins(
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10)
		);
		final InputField passwordField = new InputField(context, fieldParams,
				TextSizer.textSize, "Room Password");
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		passwordField.requestFocus();
		passwordOverlay.addView(passwordField);

		final LinearContainer buttonHolder = new LinearContainer(context,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		final PaddedButton cancel = new PaddedButton(context,
				new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1.0f),
				TextSizer.textSize, "Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				hidePasswordPrompt();
			}
		});

		final PaddedButton ok = new PaddedButton(context,
				new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1.0f),
				TextSizer.textSize, "Ok");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Compares the typed text with the room's password, ignoring case. On a mismatch
				// nothing is sent and the form stays open for another try.
				if(roomState.currentRoomInfo.roomPassword != null && roomState.currentRoomInfo.roomPassword.equalsIgnoreCase(passwordField.getText().toString())) {
					passwordField.setEnabled(false);
					cancel.setEnabled(false);
					ok.setEnabled(false);

					if(requestedSeat >= 0) {
						MatchManager.requestSeat(roomState.roomId, requestedSeat);
					} else {
						MatchManager.selectRoom(roomState.roomId);
					}

					hidePasswordPrompt();
				}
			}
		});

		buttonHolder.addView(cancel);
		buttonHolder.addView(ok);
		passwordOverlay.addView(buttonHolder);
		// Added last, so it draws above both the body and the watcher panel.
		addView(passwordOverlay);
	}

	/**
	 * Shows scores and team icons only when there are exactly four score entries; with any other
	 * count every score and icon is cleared.
	 */
	private void updateSeats(RoomSummary summary) {
		if(summary.currentRoomInfo.playerScores.size() == 4) {
			int teamAScore = 0;
			int teamBScore = 0;
			for(PlayerScoreEntry entry : summary.currentRoomInfo.playerScores) {
				// Seats 0 and 2 form one team and seats 1 and 3 the other. Example: scores 10, 5,
				// 7 and 3 for players 0 to 3 give 17 against 8, so seats 0 and 2 get the king icon
				// and seats 1 and 3 the koz icon.
				if(entry.playerId == 0 || entry.playerId == 2) {
					teamAScore += entry.playerScore;
				}
				if(entry.playerId == 1 || entry.playerId == 3) {
					teamBScore += entry.playerScore;
				}
			}
			if(teamAScore > teamBScore) {
				seatIcons.get(0).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
				seatIcons.get(2).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
				seatIcons.get(1).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
				seatIcons.get(3).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
			} else if(teamBScore > teamAScore) {
				seatIcons.get(0).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
				seatIcons.get(2).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
				seatIcons.get(1).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
				seatIcons.get(3).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
			} else {
				for(ScaledImageView icon : seatIcons.values()) {
					icon.setImageDrawable(null);
				}
			}
			// Each entry writes its score into the label of the seat whose index equals its
			// playerId.
			for(PlayerScoreEntry entry : summary.currentRoomInfo.playerScores) {
				seatLabels.get(entry.playerId).setText(String.valueOf(entry.playerScore));
			}
		} else {
			for(ScaledImageView icon : seatIcons.values()) {
				icon.setImageDrawable(null);
			}
			for(TextLabel label : seatLabels.values()) {
				label.setText(null);
			}
		}
	}
	
	/**
	 * The seats container goes in before the watcher panel, so the panel is drawn over it inside
	 * this frame when visible.
	 */
	private void buildBody(final Context context) {
		final LinearContainer container = createContainer(context);
		container.addView(headerRow);
		container.addView(seatGrid);
		addView(container);
		addView(watcherPanel);
	}

	private LinearContainer createContainer(final Context context) {
		return new LinearContainer(context,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL);
	}

	private LinearContainer createHeader(final Context context) {
		final LinearContainer headerRow = new LinearContainer(context,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ScreenMetrics.toPixels(48)));
		headerRow.setPadding(
				ScreenMetrics.toPixels(5),
				0,
				ScreenMetrics.toPixels(5),
				0
		);
		lockIcon = new ScaledImageView(context,
				new LinearLayout.LayoutParams(
						ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)), lockedDrawable);
		lockIcon.setPadding(
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(12),
				ScreenMetrics.toPixels(10)
		);
		// INVISIBLE rather than GONE keeps the icon's space, so the room name stays in the same
		// place whether or not the room is locked.
		lockIcon.setVisibility(roomState.currentRoomInfo.roomPassword == null ? View.INVISIBLE : View.VISIBLE);
		// Room ids count from zero but are shown from one: roomId 0 reads as Room 1.
		roomLabel = new TextLabel(context, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f),
				TextSizer.textSize + 2,
				"Room " + (roomState.roomId + 1));
		roomLabel.setTextColor(ColorPalette.gray);
		roomLabel.setGravity(Gravity.CENTER);
		roomLabel.setShadowLayer(ScreenMetrics.toPixels(2), ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1), ColorPalette.white);
		// A currentRound of -1 leaves just the name. Otherwise, round 2 of 5 gives "Room 1 ( 2 of
		// 5 )".
		if(roomState.currentRoomInfo.currentRound != -1) roomLabel.setText(String.format(Locale.US, "%s ( %d of %d )",
				roomLabel.getText().toString(), roomState.currentRoomInfo.currentRound, roomState.currentRoomInfo.totalRounds));

		final ImageButtonView watcherButton = new ImageButtonView(context,
				android.R.attr.buttonBarButtonStyle,
				new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)), watchDrawable);
		watcherButton.setPadding(
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(8)
		);
		watcherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only reveals the panel. The panel's back button hides it again, and bindRoom
				// hides it when the card is reused for another room.
				watcherPanel.setVisibility(View.VISIBLE);
			}
		});

		headerRow.addView(lockIcon);
		headerRow.addView(roomLabel);
		headerRow.addView(watcherButton);
		return headerRow;
	}

	private LinearContainer createWatcherPanel(final Context context) {
		final LinearContainer panel = new LinearContainer(context,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL);
		// Clickable so taps on the open panel don't fall through to the seats under it; it starts
		// GONE.
		panel.setClickable(true);
		panel.setBackgroundColor(ColorPalette.mistGray);
		panel.setVisibility(View.GONE);

		final LinearContainer titleRow = new LinearContainer(context,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						ScreenMetrics.toPixels(48)));
		titleRow.setPadding(
				ScreenMetrics.toPixels(5),
				0,
				ScreenMetrics.toPixels(5),
				0
		);
		final ImageButtonView backButton = new ImageButtonView(context,
				android.R.attr.buttonBarButtonStyle,
				new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48),
						ScreenMetrics.toPixels(48)), closeDrawable);
		backButton.setPadding(
				ScreenMetrics.toPixels(8),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(12),
				ScreenMetrics.toPixels(10)
		);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				panel.setVisibility(View.GONE);
			}
		});
		final TextLabel titleLabel = new TextLabel(context,
				new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f), TextSizer.textSize + 2, "Watchers");
		titleLabel.setGravity(Gravity.CENTER);
		final ImageButtonView joinButton = new ImageButtonView(context, android.R.attr.buttonBarButtonStyle,
				new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48),
						ScreenMetrics.toPixels(48)), joinDrawable);
		joinButton.setEnabled(true);
		joinButton.setPadding(
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10),
				ScreenMetrics.toPixels(10)
		);
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Watching is requested only while RuntimeManager.isReady() is false. When the
				// room is locked, the request goes through the password prompt with seat -1.
				if(!RuntimeManager.isReady()) {
					if (roomState.currentRoomInfo.roomPassword == null) {
						MatchManager.selectRoom(roomState.roomId);
					} else {
						showPasswordPrompt(context, -1);
					}
				}
			}
		});

		// Zero height with weight 1 lets the list take whatever height the title row leaves.
		watcherList = new ItemListView(context, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f), new LabelAdapter(
					context, android.R.layout.simple_list_item_1, roomState.watchers));
		watcherList.setBackgroundColor(ColorPalette.white);
		// setNestedScrollingEnabled exists only from API 21, so older devices skip it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			watcherList.setNestedScrollingEnabled(true);
		}

		titleRow.addView(backButton);
		titleRow.addView(titleLabel);
		titleRow.addView(joinButton);
		panel.addView(titleRow);
		panel.addView(watcherList);

		return panel;
	}

	/**
	 * Labels are created before the rows because each row wraps an existing label, and its click
	 * handler reads that label's text.
	 */
	private LinearContainer createSeatGrid(final Context context) {
		final LinearContainer grid = new LinearContainer(context,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
		final GradientDrawable background = new GradientDrawable(
				Orientation.LEFT_RIGHT,
				new int[]{ColorPalette.whiteSmoke, ColorPalette.lightGray, ColorPalette.whiteSmoke});
		background.setCornerRadius(0f);
		grid.setBackground(background);

		seat0Label = createSeatLabel(context, 0);
		seat1Label = createSeatLabel(context, 1);
		seat2Label = createSeatLabel(context, 2);
		seat3Label = createSeatLabel(context, 3);

		grid.addView(createSeatRow(context, 0, seat0Label));
		grid.addView(createSeatRow(context, 1, seat1Label));
		grid.addView(createSeatRow(context, 2, seat2Label));
		grid.addView(createSeatRow(context, 3, seat3Label));
		return grid;
	}

	/**
	 * Called by the adapter when a recycled card is reused for another summary.
	 */
	void bindRoom(RoomSummary updated) {
		// A different room closes both overlays. The same locked room keeps an open prompt while
		// RuntimeManager.isReady() is false. Any other case closes the prompt but leaves the
		// watcher panel as it was.
		if(roomState == null || roomState.roomId != updated.roomId) {
			hidePasswordPrompt();
			watcherPanel.setVisibility(View.GONE);
		} else if(roomState.currentRoomInfo.roomPassword != null && !RuntimeManager.isReady()) {
			// same locked room: the password prompt stays open
		} else {
			hidePasswordPrompt();
		}
		roomState = updated;
		lockIcon.setVisibility(roomState.currentRoomInfo.roomPassword == null ? View.INVISIBLE : View.VISIBLE);
		// The label is reset before the round suffix is added; without the reset, each bind would
		// append another suffix.
		roomLabel.setText("Room " + (roomState.roomId + 1));
		if(roomState.currentRoomInfo.currentRound != -1) roomLabel.setText(String.format(Locale.US, "%s ( %d of %d )",
				roomLabel.getText().toString(), roomState.currentRoomInfo.currentRound, roomState.currentRoomInfo.totalRounds));

		seat0Label.setUserName(roomState.players[0]);
		seat1Label.setUserName(roomState.players[1]);
		seat2Label.setUserName(roomState.players[2]);
		seat3Label.setUserName(roomState.players[3]);
		// A new adapter is built over the new watchers list rather than updating the old one.
		watcherList.setAdapter(new LabelAdapter(getContext(), android.R.layout.simple_list_item_1, roomState.watchers));
		updateSeats(updated);
	}

}
