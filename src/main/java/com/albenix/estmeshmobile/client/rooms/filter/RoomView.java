/*
 * Draws one lobby room card: a header with a lock icon, the room title and round progress, four
 * seat rows with player names and score-rank icons, a watcher panel layered over them, and an
 * optional password overlay on top. The constructor stores the room, loads drawables, builds every
 * child view once, then ranks the seats. setRoomInfo later refills those same views when the list
 * recycles the card. Seat rows, the watcher add button and the password prompt read the roomInfo
 * field when tapped, so they act on the room currently shown. Joining goes through LobbyManager,
 * and only while RuntimeManager.isReady() returns false.
 */
package com.albenix.estmeshmobile.client.rooms.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.messages2.PlayerScore;
import com.albenix.estmeshmobile.client.messages2.RoomDetails;
import com.albenix.estmeshmobile.client.runtime.RuntimeManager;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

final class RoomView extends FrameContainer {
    private LinearContainer header;
    private LinearContainer watcherPanel;
    private LinearContainer seatPanel;
    private ScaledImageView lockIcon;
    private ItemListView watcherList;
    private TextLabel titleLabel;
    private UserNameTextView seatName0;
    private UserNameTextView seatName1;
    private UserNameTextView seatName2;
    private UserNameTextView seatName3;
    /**
     * Score label of each seat row, keyed by seat number 0–3. buildSeatRow fills it and
     * updateSeats writes to it.
     */
    private final HashMap<Integer, TextLabel> seatLabels = new HashMap<>(4);
    /**
     * The password overlay currently shown, or null when none is open; hidePasswordPrompt resets
     * it.
     */
    private LinearContainer passwordOverlay;
    /**
     * The room currently displayed. setRoomInfo swaps it, and the click listeners read this field
     * at tap time rather than a captured copy.
     */
    private RoomDetails roomInfo;
    /**
     * Rank icon of each seat row, keyed by seat number the same way as seatLabels.
     */
    private final HashMap<Integer, ScaledImageView> seatIcons = new HashMap<>(4);
    /**
     * These four drawables are loaded in the constructor before the views are built, because
     * createHeader and createWatcherPanel read them.
     */
    private final Drawable lockDrawable;
    private final Drawable enterDrawable;
    private final Drawable watchDrawable;
    private final Drawable closeDrawable;



    /**
     * Builds one seat row of height toPixels(46). The given name label fills a clickable button
     * frame, and a score label plus a 48-square icon sit at its end. The score label and icon are
     * registered under seatNumber so that updateSeats can reach them.
     */
    private FrameContainer buildSeatRow(final Context context, final int seatNumber, final UserNameTextView title) {
        LinearLayout.LayoutParams paddedButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(46));
        // Rows 0–2 get a toPixels(1) bottom margin, so the seat panel's gradient shows as a thin
        // divider between rows. Row 3 is last and gets none.
        if(seatNumber < 3) {
            paddedButtonLayoutParams.setMargins(0, 0, 0, ScreenMetrics.toPixels(1));
        }

        FrameContainer layout = new FrameContainer(context, paddedButtonLayoutParams);
        GradientDrawable frameLayoutBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorPalette.white, ColorPalette.whiteSmoke, ColorPalette.white});
        frameLayoutBackground.setCornerRadius(0);
        layout.setBackground(frameLayoutBackground);


        FrameContainer paddedButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        paddedButton.setPadding(0,0,0,0);
        paddedButton.addView(title);

        LinearContainer buttonLayout = new LinearContainer(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenMetrics.toPixels(48), Gravity.END | Gravity.CENTER_VERTICAL));
        buttonLayout.setGravity(Gravity.TOP);

        UserNameTextView userNameTextView = new UserNameTextView(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                TextSizer.textSize + 2);
        userNameTextView.setTextColor(ColorPalette.lightGray);
        buttonLayout.addView(userNameTextView);

        ScaledImageView scaledImageView = new ScaledImageView(context, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)));
        scaledImageView.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8));
        buttonLayout.addView(scaledImageView);
        paddedButton.addView(buttonLayout);

        seatLabels.put(seatNumber, userNameTextView);
        seatIcons.put(seatNumber, scaledImageView);

        paddedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name means the seat looks free, so tapping it tries to sit down:
                // directly for an unlocked room, or through the password prompt for a locked one.
                // Nothing happens while RuntimeManager.isReady() is true or while roomInfo already
                // holds a player for that seat.
                if(title.getText().length() == 0) {
                    if (!RuntimeManager.isReady() && roomInfo.players[seatNumber] == null) {
                        if (roomInfo.currentRoomInfo.roomPassword == null) {
                            LobbyManager.dispatchPairEvent(roomInfo.roomId, seatNumber);
                        } else {
                            showPasswordPrompt(context, seatNumber);
                        }
                    }
                }
                else{
                    // An occupied seat instead passes the displayed name to
                    // ResourceTracker.sendMessage.
                    ResourceTracker.sendMessage(title.getText().toString());
                }
            }
        });

        layout.addView(paddedButton);

        return layout;
    }

    /**
     * Name label for a seat, initialised from roomInfo.players, so roomInfo must already be set.
     * Its tag records the seat number.
     */
    private UserNameTextView createSeatLabel(Context context, final int seatNumber)
    {
        UserNameTextView scoreLabel = new UserNameTextView(context, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                TextSizer.textSize + 2, roomInfo.players[seatNumber]);
        scoreLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        scoreLabel.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        scoreLabel.setTag(seatNumber);
        return scoreLabel;
    }

    /**
     * Order matters here. roomInfo and the drawables must be set before initViews because the
     * builders read both, and updateSeats needs the label and icon maps that initViews fills.
     */
    RoomView(Context context, RoomDetails roomInfo) {
        super(context);
        this.roomInfo = roomInfo;

        lockDrawable =  DrawableProvider.getLockedIcon(context);
        enterDrawable = DrawableProvider.getWatchersIcon(context);
        watchDrawable = DrawableProvider.getJoinWatcherIcon(context);
        closeDrawable = DrawableProvider.getBackIcon(context);

        initViews(context);

        updateSeats(roomInfo);
    }

    /**
     * Does nothing when no prompt is open. Otherwise it detaches the overlay and clears the field,
     * so the next prompt starts fresh.
     */
    private void hidePasswordPrompt()
    {
        if(passwordOverlay != null){
            removeView(passwordOverlay);
            passwordOverlay = null;
        }
    }
    private void initViews(Context context){
        initLayout(context);
        addChildViews(context);
    }


    /**
     * The 3-unit padding over a rounded mist-gray background leaves a thin border around the card.
     * The three sections are built here but not attached; addChildViews decides their stacking
     * order.
     */
    private void initLayout(Context context) {
        final int padding = ScreenMetrics.toPixels(3);
        setPadding(padding, padding, padding,  padding);

        GradientDrawable frameLayoutBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorPalette.mistGray, ColorPalette.mistGray});
        frameLayoutBackground.setCornerRadius(ScreenMetrics.toPixels(3));
        setBackground(frameLayoutBackground);

        header = createHeader(context);
        watcherPanel = createWatcherPanel(context);
        seatPanel = createSeatsPanel(context);
    }

    // A negative seat number joins as a watcher instead of taking a seat.
    private void showPasswordPrompt(final Context context, final int seatNumber){
        // Any earlier overlay is removed first, so at most one prompt exists at a time.
        hidePasswordPrompt();

        passwordOverlay = new LinearContainer(context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                LinearLayout.VERTICAL);
        passwordOverlay.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        passwordOverlay.setGravity(Gravity.CENTER);
        passwordOverlay.setBackgroundColor(ColorPalette.white);
        // Clickable, so taps on the overlay are consumed here instead of reaching the seat rows
        // underneath.
        passwordOverlay.setClickable(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        final InputField passwordInput = new InputField(context, layoutParams, TextSizer.textSize, "Room Password");
        // Masks the typed characters and turns off suggestions for this field.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.requestFocus();

        passwordOverlay.addView(passwordInput);

        LinearContainer buttonLayout = new LinearContainer(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Zero width with weight 1 makes Cancel and Ok split the row evenly.
        final PaddedButton cancel = new PaddedButton(context, new LinearLayout.LayoutParams(0,
                ScreenMetrics.toPixels(48), 1), TextSizer.textSize, "Cancel");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePasswordPrompt();
            }
        });
        final PaddedButton ok = new PaddedButton(context, new LinearLayout.LayoutParams(0,
                ScreenMetrics.toPixels(48), 1), TextSizer.textSize, "Ok");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a mismatch the tap is ignored and the prompt stays open with no message. The
                // same happens if the room no longer has a password. The match ignores case, so a
                // stored "Abc" accepts "abc".
                if(roomInfo.currentRoomInfo.roomPassword == null || !roomInfo.currentRoomInfo.roomPassword.equalsIgnoreCase(passwordInput.getText().toString())) {
                    return;
                }

                // The input and both buttons are disabled before the join is dispatched, and the
                // overlay is then removed.
                passwordInput.setEnabled(false);
                cancel.setEnabled(false);
                ok.setEnabled(false);

                // Seats 0–3 request that seat. The watcher button passes -1, which takes the
                // session path.
                if(seatNumber >= 0){
                    LobbyManager.dispatchPairEvent(RoomView.this.roomInfo.roomId, seatNumber);
                }
                else {
                    LobbyManager.dispatchSessionEvent(roomInfo.roomId);
                }

                hidePasswordPrompt();
            }
        });

        buttonLayout.addView(cancel);
        buttonLayout.addView(ok);

        passwordOverlay.addView(buttonLayout);

        // Added last, so within this frame the overlay draws above both the card content and the
        // watcher panel.
        addView(passwordOverlay);
    }

    /**
     * With four scores, each score is matched against the sorted list, and its seat gets the score
     * text and the icon for that rank. For example, scores 40, 10, 30, 20 sort to 10, 20, 30, 40,
     * so 10 gets the Koz icon and 40 the King icon. Tied scores stop at the first matching rank:
     * 5, 5, 7, 9 gives both 5s the Koz icon and nobody the Subkoz icon. Any other count of scores
     * clears every score label and icon.
     */
    private void updateSeats(RoomDetails roomDetails)
    {
        //Seats are ranked only when there are exactly 4 scores.
        if(roomDetails.currentRoomInfo.playerScores.size() == 4)
        {
            ArrayList<Integer> seatScores = new ArrayList<>(4);
            //Collect the scores so each seat can be ranked.
            for (PlayerScore score : roomDetails.currentRoomInfo.playerScores){
                seatScores.add(score.playerScore);
            }

            //Sort ascending; a seat's rank picks its icon.
            Collections.sort(seatScores);

            for (PlayerScore score : roomDetails.currentRoomInfo.playerScores){
                if(score.playerScore == seatScores.get(0)){
                    // score.playerId is used as the seat key, so it must be one of 0–3, the keys
                    // that buildSeatRow registered.
                    seatLabels.get(score.playerId).setText(String.valueOf(score.playerScore));
                    seatIcons.get(score.playerId).setImageDrawable(DrawableProvider.getKozIcon(getContext()));
                    continue;
                }
                if(score.playerScore == seatScores.get(1)){
                    seatLabels.get(score.playerId).setText(String.valueOf(score.playerScore));
                    seatIcons.get(score.playerId).setImageDrawable(DrawableProvider.getSubkozIcon(getContext()));
                    continue;
                }
                if(score.playerScore == seatScores.get(2)){
                    seatLabels.get(score.playerId).setText(String.valueOf(score.playerScore));
                    seatIcons.get(score.playerId).setImageDrawable(DrawableProvider.getSubkingIcon(getContext()));
                    continue;
                }
                if(score.playerScore == seatScores.get(3)){
                    seatLabels.get(score.playerId).setText(String.valueOf(score.playerScore));
                    seatIcons.get(score.playerId).setImageDrawable(DrawableProvider.getKingIcon(getContext()));
                }
            }
        }
        else{
            for (ScaledImageView imageView: seatIcons.values()
                 ) {
                imageView.setImageDrawable(null);
            }

            for (TextLabel label: seatLabels.values()
                    ) {
                label.setText(null);
            }
        }
    }

    /**
     * The header and seats stack vertically in one container. The watcher panel is added to the
     * frame afterwards, so when it is made visible it covers them completely.
     */
    private void addChildViews(Context context) {
        LinearContainer container = createContainer(context);
        container.addView(header);
        container.addView(seatPanel);
        addView(container);

        addView(watcherPanel);
    }

    private LinearContainer createContainer(Context context){
        return new LinearContainer(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL);
    }

    private LinearContainer createHeader(Context context){
        LinearContainer header = new LinearContainer(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48)));
        header.setPadding(ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5), 0);

        lockIcon = new ScaledImageView(context, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)), lockDrawable);
        lockIcon.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(12), ScreenMetrics.toPixels(10));
        // INVISIBLE rather than GONE keeps the icon's 48-wide slot, so the title stays in the same
        // place whether or not the room is locked.
        lockIcon.setVisibility(roomInfo.currentRoomInfo.roomPassword == null ? View.INVISIBLE : View.VISIBLE);
        header.addView(lockIcon);

        // Room ids start at 0 but are shown from 1, so roomId 0 reads "Room 1". Zero width with
        // weight 1 lets the title take the space between the two icons.
        titleLabel = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1),
                TextSizer.textSize + 2, "Room " + (roomInfo.roomId + 1));
        titleLabel.setTextColor(ColorPalette.gray);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setShadowLayer(ScreenMetrics.toPixels(2), ScreenMetrics.toPixels(1), ScreenMetrics.toPixels(1), ColorPalette.white);

        // A currentRound of -1 leaves the bare title. Otherwise round 2 of 5 turns it into "Room 1
        // ( 2 of 5 )".
        if(roomInfo.currentRoomInfo.currentRound != -1){
            titleLabel.setText(String.format(Locale.US, "%s ( %d of %d )", titleLabel.getText().toString(), roomInfo.currentRoomInfo.currentRound, roomInfo.currentRoomInfo.totalRounds));
        }
        header.addView(titleLabel);


        ImageButtonView imageButtonView = new ImageButtonView(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)), enterDrawable);
        imageButtonView.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(8));
        // Shows the watcher panel over the seats; the panel's own back button hides it again.
        imageButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watcherPanel.setVisibility(View.VISIBLE);
            }
        });
        header.addView(imageButtonView);
        return header;
    }

    private LinearContainer createWatcherPanel(final Context context){
        final LinearContainer panel = new LinearContainer(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL);
        // Clickable so that taps on the open panel do not fall through to the seat rows below. The
        // panel starts GONE until the header button opens it.
        panel.setClickable(true);
        panel.setBackgroundColor(ColorPalette.mistGray);
        panel.setVisibility(View.GONE);

        LinearContainer featuredHeader = new LinearContainer(context,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48)));
        featuredHeader.setPadding(ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5), 0);

        ImageButtonView backButton = new ImageButtonView(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)), closeDrawable);
        backButton.setPadding(ScreenMetrics.toPixels(8), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(12), ScreenMetrics.toPixels(10));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setVisibility(View.GONE);
            }
        });
        featuredHeader.addView(backButton);

        TextLabel textLabel = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1),
                TextSizer.textSize + 2, "Watchers");
        textLabel.setGravity(Gravity.CENTER);
        featuredHeader.addView(textLabel);

        ImageButtonView addButton = new ImageButtonView(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)), watchDrawable);
        addButton.setEnabled(true);
        addButton.setPadding(ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10), ScreenMetrics.toPixels(10));
        // Joins as a watcher only while RuntimeManager.isReady() is false. A locked room routes
        // through the password prompt with seat -1.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!RuntimeManager.isReady()) {
                    if (roomInfo.currentRoomInfo.roomPassword == null) {
                        LobbyManager.dispatchSessionEvent(roomInfo.roomId);
                    } else {
                        showPasswordPrompt(context, -1);
                    }
                }
            }
        });
        featuredHeader.addView(addButton);

        watcherList = new ItemListView(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1), new FilterItemAdapter(context, android.R.layout.simple_list_item_1, roomInfo.watchers));
        watcherList.setBackgroundColor(ColorPalette.white);

        // setNestedScrollingEnabled exists only from API 21 onward, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            watcherList.setNestedScrollingEnabled(true);
        }

        panel.addView(featuredHeader);
        panel.addView(watcherList);
        return panel;
    }


    private LinearContainer createSeatsPanel(Context context) {
        LinearContainer seatPanel = new LinearContainer(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
        GradientDrawable seatPanelBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorPalette.whiteSmoke, ColorPalette.lightGray, ColorPalette.whiteSmoke});
        seatPanelBackground.setCornerRadius(0);
        seatPanel.setBackground(seatPanelBackground);


        // Labels are created before the rows because buildSeatRow attaches them and its click
        // listener reads their text.
        seatName0 = createSeatLabel(context, 0);
        seatName1 = createSeatLabel(context, 1);
        seatName2 = createSeatLabel(context, 2);
        seatName3 = createSeatLabel(context, 3);

        seatPanel.addView(buildSeatRow(context, 0, seatName0));
        seatPanel.addView(buildSeatRow(context, 1, seatName1));
        seatPanel.addView(buildSeatRow(context, 2, seatName2));
        seatPanel.addView(buildSeatRow(context, 3, seatName3));
        return seatPanel;
    }

    /**
     * Refills this recycled card for another room. A different room id, or the first fill, closes
     * both the prompt and the watcher panel. The same room keeps the watcher panel as it was, and
     * keeps an open prompt only while the room is still locked and RuntimeManager is not ready.
     */
    void setRoomInfo(RoomDetails roomDetails){
        if(roomInfo == null || roomInfo.roomId != roomDetails.roomId) {
            hidePasswordPrompt();
            watcherPanel.setVisibility(View.GONE);
        }
        else if(roomInfo.currentRoomInfo.roomPassword == null || RuntimeManager.isReady()){
            // Same locked room: an open password prompt stays.
            hidePasswordPrompt();
        }

        roomInfo = roomDetails;
        // The lock icon and title are rebuilt from the base text each time, so an old round suffix
        // never carries over to the new room.
        lockIcon.setVisibility(roomInfo.currentRoomInfo.roomPassword == null ? View.INVISIBLE : View.VISIBLE);

        titleLabel.setText("Room " + (roomInfo.roomId + 1));

        if(roomInfo.currentRoomInfo.currentRound != -1){
            titleLabel.setText(String.format(Locale.US, "%s ( %d of %d )", titleLabel.getText().toString(), roomInfo.currentRoomInfo.currentRound, roomInfo.currentRoomInfo.totalRounds));
        }

        seatName0.setUserName(roomInfo.players[0]);
        seatName1.setUserName(roomInfo.players[1]);
        seatName2.setUserName(roomInfo.players[2]);
        seatName3.setUserName(roomInfo.players[3]);

        // A fresh adapter on every update keeps the watcher list in step with the new
        // roomInfo.watchers.
        watcherList.setAdapter(new FilterItemAdapter(getContext(), android.R.layout.simple_list_item_1, roomInfo.watchers));
        // Runs after the names are set. With any score count other than four, the score labels and
        // icons are cleared.
        updateSeats(roomDetails);
    }
}
