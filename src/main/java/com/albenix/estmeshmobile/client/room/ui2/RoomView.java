/*
 * Draws one room of a lobby list as a framed card: a header with a lock icon, the room title and a
 * watchers button, four seat rows, and two overlays stacked above them (a watchers panel and a
 * password prompt). The constructor builds every view once from the first RoomDetail, and bindRoom
 * later points the same views at another room so that list rows can be reused. Taps on seats and
 * on the join-watchers button reach ArenaManager only while RuntimeManager.isReady() is false.
 * When the room has a password, they go through the prompt first. When a room has exactly two
 * playerScores entries, the seats are decorated in pairs, seat 0 with seat 2 and seat 1 with seat
 * 3.
 */
package com.albenix.estmeshmobile.client.room.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.game.PlayerScore;
import com.albenix.estmeshmobile.client.game.RoomDetail;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;
import com.albenix.estmeshmobile.client.widget.InputField;
import com.albenix.estmeshmobile.client.widget.ItemListView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.widget.UserNameTextView;

import java.util.HashMap;
import java.util.Locale;

final class RoomView extends FrameContainer {

    /**
     * Loaded once per view and reused on every rebind. They must be assigned before initLayout,
     * because createHeader and createWatchersPanel read them.
     */
    private final Drawable lockDrawable;
    private final Drawable openWatchersDrawable;
    private final Drawable joinDrawable;
    private final Drawable closeDrawable;

    private ScaledImageView lockIcon;
    private LinearContainer header;
    private LinearContainer watchersPanel;
    private LinearContainer seatsLayout;
    private LinearContainer passwordOverlay;
    private TextLabel roomLabel;

    private ItemListView watcherList;

    private UserNameTextView seat0Name;
    private UserNameTextView seat1Name;
    private UserNameTextView seat2Name;
    private UserNameTextView seat3Name;

    /**
     * Keyed by seat index 0 to 3 and filled by buildSeatRow. updateSeats calls get() on fixed
     * keys, so all four seat rows must exist before it runs.
     */
    private final HashMap<Integer, TextLabel> seatLabels = new HashMap<>(4);
    private final HashMap<Integer, ScaledImageView> seatIcons = new HashMap<>(4);

    /**
     * Click listeners read this field when they fire, not when they are created, so after bindRoom
     * every tap acts on the newly bound room.
     */
    private RoomDetail room;

    RoomView(Context context, RoomDetail room) {
        super(context);
        // Assigned before initLayout because buildSeatName and createHeader read room.players,
        // roomId and currentRoomInfo while building views.
        this.room = room;
        lockDrawable = DrawableProvider.getLockedIcon(context);
        openWatchersDrawable = DrawableProvider.getWatchersIcon(context);
        joinDrawable = DrawableProvider.getJoinWatcherIcon(context);
        closeDrawable = DrawableProvider.getBackIcon(context);
        initLayout(context);
        // Runs last because it looks up seatIcons and seatLabels, which exist only after
        // initLayout has built the seat rows.
        updateSeats(room);
    }

    /**
     * Builds one 46dp row in which the name fills the row, with a score label and an icon at its
     * end. It registers the label and icon under seatIndex for updateSeats.
     */
    private FrameContainer buildSeatRow(final Context context, final int seatIndex, final UserNameTextView nameView) {
        final LinearLayout.LayoutParams seatParams = new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(46));
        // Only seats 0 to 2 get a 1dp bottom margin, which leaves a thin gap between rows and none
        // below the last row.
        if (seatIndex < 3)
            seatParams.setMargins(0, 0, 0, ScreenMetrics.toPixels(1));

        FrameContainer seatContainer = new FrameContainer(context, seatParams);
        GradientDrawable seatBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorPalette.white, ColorPalette.whiteSmoke, ColorPalette.white});
        seatBg.setCornerRadius(0F);
        seatContainer.setBackground(seatBg);

        FrameContainer seatBtn = new FrameContainer(context, android.R.attr.buttonBarButtonStyle,
                new FrameLayout.LayoutParams(-1, -1));
        seatBtn.setPadding(0, 0, 0, 0);
        seatBtn.addView(nameView);

        LinearContainer iconColumn = new LinearContainer(context,
                new FrameLayout.LayoutParams(-2, ScreenMetrics.toPixels(48), Gravity.END | Gravity.CENTER_VERTICAL));
        iconColumn.setGravity(Gravity.TOP);

        UserNameTextView scoreLabel = new UserNameTextView(context,
                new LinearLayout.LayoutParams(-2, -2), TextSizer.textSize + 2F);
        scoreLabel.setTextColor(ColorPalette.lightGray);
        iconColumn.addView(scoreLabel);

        ScaledImageView kingIcon = new ScaledImageView(context,
                new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)));
        kingIcon.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8),
                ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8));
        iconColumn.addView(kingIcon);

        seatBtn.addView(iconColumn);
        // Overwrites any earlier entry for the same index, so calling this twice for a seat would
        // leave the first row's label and icon unreachable.
        seatLabels.put(seatIndex, scoreLabel);
        seatIcons.put(seatIndex, kingIcon);

        seatBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty name means the seat is free. A filled name sends that name through
                // ResourceTracker instead of trying to take the seat.
                if (nameView.getText().length() == 0) {
                    // Both checks happen at tap time: the runtime must not be ready, and the bound
                    // room must still show no player in this seat.
                    if (!RuntimeManager.isReady() && room.players[seatIndex] == null) {
                        if (room.currentRoomInfo.roomPassword == null) {
                            ArenaManager.notifySeat(room.roomId, seatIndex);
                        } else {
                            showPasswordPrompt(context, seatIndex);
                        }
                    }
                } else {
                    ResourceTracker.sendMessage(nameView.getText().toString());
                }
            }
        });

        seatContainer.addView(seatBtn);
        return seatContainer;
    }

    /**
     * Creates the name view for one seat, pre-filled from room.players at that index, and tags it
     * with the index.
     */
    private UserNameTextView buildSeatName(Context context, int seatIndex) {
        UserNameTextView name = new UserNameTextView(context,
                new FrameLayout.LayoutParams(-1, -1), TextSizer.textSize + 2F, room.players[seatIndex]);
        name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        name.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        name.setTag(seatIndex);
        return name;
    }

    /**
     * Safe to call when no prompt is shown. Nulling the field lets showPasswordPrompt and bindRoom
     * call this freely.
     */
    private void hidePasswordPrompt() {
        if (passwordOverlay != null) {
            removeView(passwordOverlay);
            passwordOverlay = null;
        }
    }

    /**
     * initViews must run before initContent, because initContent attaches the header, seats and
     * watchers panel that initViews stores in fields.
     */
    private void initLayout(Context context) {
        initViews(context);
        initContent(context);
    }

    private void initViews(Context context) {
        setPadding(ScreenMetrics.toPixels(3), ScreenMetrics.toPixels(3),
                ScreenMetrics.toPixels(3), ScreenMetrics.toPixels(3));
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorPalette.mistGray, ColorPalette.mistGray});
        bg.setCornerRadius(ScreenMetrics.toPixels(3));
        setBackground(bg);
        header = createHeader(context);
        watchersPanel = createWatchersPanel(context);
        // Built after the header but added before the watchers panel in initContent. That later
        // z-order is what lets the panel cover the seats.
        seatsLayout = createSeatsLayout(context);
    }

    // A negative seatIndex means joining as a watcher instead of taking a seat.
    private void showPasswordPrompt(final Context context, final int seatIndex) {
        // Removing any earlier prompt first ensures at most one overlay exists, even after
        // repeated taps.
        hidePasswordPrompt();

        passwordOverlay = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -1), LinearLayout.VERTICAL);
        passwordOverlay.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        passwordOverlay.setGravity(Gravity.CENTER);
        passwordOverlay.setBackgroundColor(ColorPalette.white);
        // Being clickable makes the overlay absorb touches, so taps do not reach the seat rows
        // beneath it.
        passwordOverlay.setClickable(true);

        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(-1, -2);
        fieldParams.setMargins(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        final InputField passwordField = new InputField(context, fieldParams,
                TextSizer.textSize, "Room Password");
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.requestFocus();
        passwordOverlay.addView(passwordField);

        LinearContainer btnRow = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -2));
        final PaddedButton cancelBtn = new PaddedButton(context,
                new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1F),
                TextSizer.textSize, "Cancel");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hidePasswordPrompt();
            }
        });
        final PaddedButton okBtn = new PaddedButton(context,
                new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48), 1F),
                TextSizer.textSize, "Ok");
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The typed text is compared with the room password ignoring case. On a mismatch
                // nothing happens and the prompt stays open for another try.
                if (room.currentRoomInfo.roomPassword != null &&
                        room.currentRoomInfo.roomPassword.equalsIgnoreCase(passwordField.getText().toString())) {
                    // All inputs are disabled before the request is sent, so a second tap cannot
                    // send it again before the overlay is removed.
                    passwordField.setEnabled(false);
                    cancelBtn.setEnabled(false);
                    okBtn.setEnabled(false);
                    // A seat index of 0 or more takes that seat. The -1 passed by the watchers
                    // button joins as a watcher.
                    if (seatIndex >= 0) {
                        ArenaManager.notifySeat(room.roomId, seatIndex);
                    } else {
                        ArenaManager.notifyStatus(room.roomId);
                    }
                    hidePasswordPrompt();
                }
            }
        });
        btnRow.addView(cancelBtn);
        btnRow.addView(okBtn);
        passwordOverlay.addView(btnRow);
        addView(passwordOverlay);
    }

    /**
     * The parameter shadows the room field. Both callers pass the room that is currently bound.
     */
    private void updateSeats(RoomDetail room) {
        // Any count other than exactly two score entries clears every icon and label.
        if (room.currentRoomInfo.playerScores.size() == 2) {
            int score0 = 0, score1 = 0;
            // Scores are summed per playerId, so duplicate entries add up. For example, entries
            // (0, 5) and (1, 3) give score0 = 5 and score1 = 3, which gives seats 0 and 2 the king
            // icon and seats 1 and 3 the koz icon.
            for (PlayerScore entry : room.currentRoomInfo.playerScores) {
                if (entry.playerId == 0) score0 += entry.playerScore;
                if (entry.playerId == 1) score1 += entry.playerScore;
            }
            if (score0 > score1) {
                seatIcons.get(0).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
                seatIcons.get(2).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
                seatIcons.get(1).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
                seatIcons.get(3).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
            } else if (score1 > score0) {
                seatIcons.get(0).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
                seatIcons.get(2).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
                seatIcons.get(1).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
                seatIcons.get(3).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
            } else {
                for (ScaledImageView icon : seatIcons.values())
                    icon.setImageDrawable(null);
            }
            // Unlike the sums above, the labels show each entry's own playerScore. With duplicate
            // ids, the last entry wins.
            for (PlayerScore entry : room.currentRoomInfo.playerScores) {
                if (entry.playerId == 0) {
                    seatLabels.get(0).setText(String.valueOf(entry.playerScore));
                    seatLabels.get(2).setText(String.valueOf(entry.playerScore));
                }
                if (entry.playerId == 1) {
                    seatLabels.get(1).setText(String.valueOf(entry.playerScore));
                    seatLabels.get(3).setText(String.valueOf(entry.playerScore));
                }
            }
        } else {
            for (ScaledImageView icon : seatIcons.values())
                icon.setImageDrawable(null);
            for (TextLabel label : seatLabels.values())
                label.setText(null);
        }
    }

    /**
     * The top bar is added first and the watchers panel second, so the panel draws on top of the
     * header and seats when it becomes visible.
     */
    private void initContent(Context context) {
        LinearContainer topBar = createTopBar(context);
        topBar.addView(header);
        topBar.addView(seatsLayout);
        addView(topBar);
        addView(watchersPanel);
    }

    private LinearContainer createTopBar(Context context) {
        return new LinearContainer(context, new FrameLayout.LayoutParams(-1, -1), LinearLayout.VERTICAL);
    }

    private LinearContainer createHeader(Context context) {
        LinearContainer headerLayout = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48)));
        headerLayout.setPadding(ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5), 0);

        lockIcon = new ScaledImageView(context,
                new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)),
                lockDrawable);
        lockIcon.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(12), ScreenMetrics.toPixels(10));
        // The icon is INVISIBLE rather than GONE, so it still takes its 48dp and the title stays
        // in the same place whether or not the room is locked.
        lockIcon.setVisibility(room.currentRoomInfo.roomPassword == null ? View.INVISIBLE : View.VISIBLE);

        // The title shows roomId plus one, so room 0 appears as "Room 1".
        roomLabel = new TextLabel(context,
                new LinearLayout.LayoutParams(0, -1, 1F), TextSizer.textSize + 2F,
                "Room " + (room.roomId + 1));
        roomLabel.setTextColor(ColorPalette.gray);
        roomLabel.setGravity(Gravity.CENTER);
        roomLabel.setShadowLayer(ScreenMetrics.toPixels(2), ScreenMetrics.toPixels(1),
                ScreenMetrics.toPixels(1), ColorPalette.white);
        // A currentRound of -1 leaves the plain title. Otherwise the round is appended, for
        // example "Room 1 ( 3 )".
        if (room.currentRoomInfo.currentRound != -1) {
            roomLabel.setText(String.format(Locale.US, "%s ( %d )",
                    roomLabel.getText().toString(), room.currentRoomInfo.currentRound));
        }
        ImageButtonView watchersBtn = new ImageButtonView(context,
                android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)),
                openWatchersDrawable);
        watchersBtn.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8),
                ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8));
        // Only shows the panel. The panel's own back button hides it again.
        watchersBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                watchersPanel.setVisibility(VISIBLE);
            }
        });

        headerLayout.addView(lockIcon);
        headerLayout.addView(roomLabel);
        headerLayout.addView(watchersBtn);
        return headerLayout;
    }

    private LinearContainer createWatchersPanel(final Context context) {
        final LinearContainer panel = new LinearContainer(context,
                new FrameLayout.LayoutParams(-1, -1), LinearLayout.VERTICAL);
        // Being clickable lets the full-size panel absorb touches so the seat rows under it cannot
        // be tapped while it is open.
        panel.setClickable(true);
        panel.setBackgroundColor(ColorPalette.mistGray);
        panel.setVisibility(GONE);

        LinearContainer watchHeader = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48)));
        watchHeader.setPadding(ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5), 0);

        ImageButtonView backBtn = new ImageButtonView(context, android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)),
                closeDrawable);
        backBtn.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(12), ScreenMetrics.toPixels(10));
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                panel.setVisibility(GONE);
            }
        });

        TextLabel watchersLabel = new TextLabel(context,
                new LinearLayout.LayoutParams(0, -1, 1F), TextSizer.textSize + 2F, "Watchers");
        watchersLabel.setGravity(Gravity.CENTER);

        ImageButtonView joinWatchersBtn = new ImageButtonView(context, android.R.attr.buttonBarButtonStyle,
                new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)),
                joinDrawable);
        joinWatchersBtn.setEnabled(true);
        joinWatchersBtn.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10),
                ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        joinWatchersBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the same gate as the seat rows. With a password, the prompt is given -1 to
                // mark a watcher join.
                if (!RuntimeManager.isReady()) {
                    if (room.currentRoomInfo.roomPassword == null) {
                        ArenaManager.notifyStatus(room.roomId);
                    } else {
                        showPasswordPrompt(context, -1);
                    }
                }
            }
        });

        // The zero height with weight 1 makes the list take all the space left under the 48dp
        // header.
        watcherList = new ItemListView(context, new LinearLayout.LayoutParams(-1, 0, 1F),
                new FilterOptionAdapter(context, android.R.layout.simple_list_item_1, room.watchers));
        watcherList.setBackgroundColor(ColorPalette.white);
        // setNestedScrollingEnabled exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            watcherList.setNestedScrollingEnabled(true);
        }

        watchHeader.addView(backBtn);
        watchHeader.addView(watchersLabel);
        watchHeader.addView(joinWatchersBtn);
        panel.addView(watchHeader);
        panel.addView(watcherList);
        return panel;
    }

    /**
     * Seat names are built before the rows because each row takes its name view, and the named
     * fields are kept so bindRoom can update them.
     */
    private LinearContainer createSeatsLayout(Context context) {
        LinearContainer seatsContainer = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -2), LinearLayout.VERTICAL);
        GradientDrawable seatsBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorPalette.whiteSmoke, ColorPalette.lightGray, ColorPalette.whiteSmoke});
        seatsBg.setCornerRadius(0F);
        seatsContainer.setBackground(seatsBg);

        seat0Name = buildSeatName(context, 0);
        seat1Name = buildSeatName(context, 1);
        seat2Name = buildSeatName(context, 2);
        seat3Name = buildSeatName(context, 3);

        seatsContainer.addView(buildSeatRow(context, 0, seat0Name));
        seatsContainer.addView(buildSeatRow(context, 1, seat1Name));
        seatsContainer.addView(buildSeatRow(context, 2, seat2Name));
        seatsContainer.addView(buildSeatRow(context, 3, seat3Name));
        return seatsContainer;
    }

    /**
     * Repoints the existing views at another room without rebuilding them. Scores are updated
     * last, after the names and the watcher list.
     */
    void bindRoom(RoomDetail room) {
        // Compares with the previously bound room to decide whether an open prompt or watchers
        // panel still belongs to the same room.
        if (this.room != null && this.room.roomId == room.roomId) {
            // For the same room, the prompt is dropped only if the old room had no password or the
            // runtime has become ready. Otherwise text the user is typing survives the refresh.
            if (this.room.currentRoomInfo.roomPassword == null || RuntimeManager.isReady()) {
                hidePasswordPrompt();
            }
        } else {
            // For a different room, both overlays are reset so that state does not carry over from
            // the recycled row.
            hidePasswordPrompt();
            watchersPanel.setVisibility(GONE);
        }
        this.room = room;

        // Repeats the header logic of createHeader because that code only ran once, against the
        // first room.
        lockIcon.setVisibility(this.room.currentRoomInfo.roomPassword == null ? View.INVISIBLE : View.VISIBLE);
        roomLabel.setText("Room " + (this.room.roomId + 1));
        if (this.room.currentRoomInfo.currentRound != -1) {
            roomLabel.setText(String.format(Locale.US, "%s ( %d )",
                    roomLabel.getText().toString(), this.room.currentRoomInfo.currentRound));
        }
        seat0Name.setUserName(this.room.players[0]);
        seat1Name.setUserName(this.room.players[1]);
        seat2Name.setUserName(this.room.players[2]);
        seat3Name.setUserName(this.room.players[3]);

        // A new adapter is created on each bind over the new room's watchers list.
        watcherList.setAdapter(new FilterOptionAdapter(getContext(),
                android.R.layout.simple_list_item_1, this.room.watchers));

        updateSeats(room);
    }

}
