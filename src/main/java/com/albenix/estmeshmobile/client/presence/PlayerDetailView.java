/*
 * Shows one player's management panel: a header with a colored status label and a close button,
 * the player's name, a row of friend, enemy and message buttons, and a scrollable block of
 * per-game statistics. setPlayer is the entry point; it loads statistics from ResourceTracker's
 * item map and rebuilds the action row and statistics, writing into views that the constructor
 * must already have built. A button tap swaps the action row for a wait label and sends the
 * request through ChatSession. The view then waits for the matching friend or enemy event,
 * compared by name ignoring case, to rebuild the row and label. Connect and disconnect events for
 * the shown player rerun setPlayer, and all listeners are registered in the constructor and
 * dropped when the view is detached from its window.
 */
package com.albenix.estmeshmobile.client.presence;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.runtime.events.AddListener;
import com.albenix.estmeshmobile.client.runtime.events.RemoveListener;
import com.albenix.estmeshmobile.client.runtime.events.ResourceTracker;
import com.albenix.estmeshmobile.client.runtime.events.model.ConnectHolder;
import com.albenix.estmeshmobile.client.runtime.events.model.DisconnectHolder;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.events2.ErrorListener;
import com.albenix.estmeshmobile.client.runtime.events2.ResultListener;
import com.albenix.estmeshmobile.client.runtime.events2.SaveListener;
import com.albenix.estmeshmobile.client.runtime.events2.SyncListener;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.FriendRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyAddEvent;
import com.albenix.estmeshmobile.client.runtime.events2.holder.EnemyRemoveEvent;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.session.SessionManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.data.model.UserStats;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.ImageButtonView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.Locale;

final class PlayerDetailView extends LinearContainer implements AddListener, RemoveListener, ErrorListener, ResultListener, SaveListener, SyncListener {

    /**
     * Name of the shown player; it is null until setPlayer runs, and every event handler ignores
     * events while it is null.
     */
    private String playerName = null;
    /**
     * Statistics looked up for playerName; null means no statistics block and no message button.
     */
    private UserStats stats = null;

    /**
     * Shows the player name in large gray centered text below the header.
     */
    private TextLabel titleView;
    /**
     * Header label whose text and color refreshLabel sets from the player's friend or enemy
     * status.
     */
    private TextLabel nameLabel;

    /**
     * Fixed-height slot whose only child is either the action button row or the wait label.
     */
    private FrameContainer actionContainer;
    /**
     * Holds the statistics block inside the scroll area; it is emptied on each setPlayer.
     */
    private LinearContainer statsContainer;

    /**
     * Back icon, shown on the header's close button.
     */
    private final Drawable editIcon;
    /**
     * Add-user icon, used on the add-friend button.
     */
    private final Drawable removeIcon;
    /**
     * Add-enemy icon, used on the add-enemy button.
     */
    private final Drawable addIcon;
    /**
     * Message icon, used on the button that hands the player name to SessionManager.
     */
    private final Drawable statsIcon;
    /**
     * Remove-user icon, used on both the remove-friend and the remove-enemy button.
     */
    private final Drawable enemyIcon;

    /**
     * The icons are assigned before buildLayout because createHeader reads editIcon for the close
     * button; in the other order that button would get a null drawable.
     */
    PlayerDetailView(Context context, ViewGroup.LayoutParams params) {
        super(context, params);

        this.editIcon = DrawableProvider.getBackIcon(context);
        this.removeIcon = DrawableProvider.getAddUserIcon(context);
        this.addIcon = DrawableProvider.getAddEnemyIcon(context);
        this.statsIcon = DrawableProvider.getMessageIcon(context);
        this.enemyIcon = DrawableProvider.getRemoveUserIcon(context);

        buildLayout(context);
        registerListeners();
    }

    /**
     * Builds one statistics line: a title label with weight 1 takes the leftover width, followed
     * by a value label sized to its text, on the given background color.
     */
    private LinearContainer createRow(Context context,
                                  int color,
                                  String title,
                                  String value) {

        LinearContainer row =
                new LinearContainer(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

        row.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(2),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(2)
        );
        row.setBackgroundColor(color);

        TextLabel t =
                new TextLabel(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1),
                        TextSizer.textSize,
                        title);
        t.setPadding(
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5),
                0
        );
        t.setGravity(Gravity.START);

        TextLabel v =
                new TextLabel(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT),
                        TextSizer.textSize,
                        value);
        v.setPadding(
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5),
                0
        );
        v.setGravity(Gravity.START);

        row.addView(t);
        row.addView(v);

        return row;
    }

    /**
     * Chooses header text and color from the player's relation; enemy membership is tested first,
     * so a name found in both lists shows as an enemy.
     */
    private void refreshLabel() {
        if (ChatSession.getEnemyNames().contains(playerName)) {
            nameLabel.setText("Manage Enemy");
            nameLabel.setTextColor(ColorPalette.red);
        }
        else if (ChatSession.getFriendNames().contains(playerName)) {
            nameLabel.setText("Manage Friend");
            nameLabel.setTextColor(ColorPalette.green);
        }
        else {
            nameLabel.setText("Manage User");
            nameLabel.setTextColor(ColorPalette.black);
        }
    }

    /**
     * Stacks header, name title, action slot and scroll body vertically; the create calls assign
     * nameLabel, titleView, actionContainer and statsContainer, which setPlayer later writes into.
     */
    private void buildLayout(Context context) {

        setOrientation(VERTICAL);
        setBackgroundColor(ColorPalette.white);
        // A clickable root consumes touches on its empty areas, so taps do not fall through to
        // views lying beneath this panel.
        setClickable(true);

        titleView = createTitle(context);
        actionContainer = createActions(context);

        addView(createHeader(context));
        addView(titleView);
        addView(actionContainer);
        addView(createBody(context));
    }

    private FrameContainer createHeader(Context context) {

        FrameContainer header =
                new FrameContainer(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

        header.setBackgroundColor(ColorPalette.whiteSmoke);
        header.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        nameLabel =
                new TextLabel(context,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER),
                        TextSizer.textSize + 2);

        header.addView(nameLabel);

        // Fills the label once during construction, before any player is set; setPlayer refreshes
        // it again once a name is known.
        refreshLabel();

        // A 48 by 48 button pinned to the start edge, while nameLabel stays centered in the same
        // frame.
        ImageButtonView closeButton =
                new ImageButtonView(context,
                        android.R.attr.buttonBarButtonStyle,
                        new FrameLayout.LayoutParams(
                                ScreenMetrics.toPixels(48),
                                ScreenMetrics.toPixels(48),
                                Gravity.START | Gravity.CENTER_VERTICAL),
                        editIcon);

        closeButton.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        // slides the view out to the left
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the x position changes; the view stays attached and its listeners stay
                // registered. For example, a width of 1080 and toPixels(2) of 6 move it to x =
                // -1086, just past the left edge.
                animate().
                        x(((PlayerDetailView.this.getWidth() + ScreenMetrics.toPixels(2)) * -1)).
                        setDuration(200).
                        start();
            }
        });

        header.addView(closeButton);

        return header;
    }

    /**
     * Subscribes to connect and disconnect events through ResourceTracker and adds the view to
     * four ChatSession listener lists; unregisterListeners mirrors these same six calls.
     */
    private void registerListeners() {
        ResourceTracker.addAddListener(PlayerDetailView.this);
        ResourceTracker.addRemoveListener(PlayerDetailView.this);
        ChatSession.addGroupListener(PlayerDetailView.this);
        ChatSession.addReadListener(PlayerDetailView.this);
        ChatSession.addContactListener(PlayerDetailView.this);
        ChatSession.addPresenceListener(PlayerDetailView.this);
    }

    /**
     * Builds the label that shows the player's name, with ten units of vertical padding and gray
     * centered text.
     */
    private TextLabel createTitle(Context context) {

        TextLabel titleView =
                new TextLabel(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT),
                        TextSizer.textSize + 2);

        titleView.setBackgroundColor(ColorPalette.white);
        titleView.setTextColor(ColorPalette.gray);
        titleView.setPadding(
                0,
                ScreenMetrics.toPixels(10),
                0,
                ScreenMetrics.toPixels(10)
        );
        titleView.setGravity(Gravity.CENTER);
        return titleView;
    }

    /**
     * Removes the six registrations made in registerListeners, in the same order.
     */
    private void unregisterListeners() {
        ResourceTracker.removeAddListener(PlayerDetailView.this);
        ResourceTracker.removeRemoveListener(PlayerDetailView.this);
        ChatSession.removeGroupListener(PlayerDetailView.this);
        ChatSession.removeReadListener(PlayerDetailView.this);
        ChatSession.removeContactListener(PlayerDetailView.this);
        ChatSession.removePresenceListener(PlayerDetailView.this);
    }

    /**
     * Creates the 50-unit-high slot that setPlayer and the event handlers refill; it starts empty.
     */
    private FrameContainer createActions(Context context) {

        FrameContainer container =
                new FrameContainer(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                ScreenMetrics.toPixels(50)));

        container.setPadding(
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5),
                0
        );

        return container;
    }

    /**
     * A height of 0 with weight 1 makes the scroll area take whatever height remains below the
     * header, title and action slot.
     */
    private ScrollContainer createBody(Context context) {

        ScrollContainer container =
                new ScrollContainer(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,
                                1));

        container.setPadding(
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5),
                0
        );

        // The scroll area's only child; its content is rebuilt by setPlayer.
        statsContainer =
                new LinearContainer(context,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT),
                        1);

        container.addView(statsContainer);

        return container;
    }

    /**
     * Rebuilds the buttons from the current friend and enemy lists, so callers must call it again
     * after those lists change. Friend is tested before enemy: a friend gets one remove-friend
     * button, an enemy gets one remove-enemy button, and anyone else gets both add-friend and
     * add-enemy buttons. Every button has width 0 and weight 1, so three buttons each take a third
     * of the row.
     */
    private LinearContainer createActionRow(final Context context) {

        LinearContainer linearContainer =
                new LinearContainer(context,
                        android.R.attr.buttonBarStyle,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));

        linearContainer.setBackgroundColor(ColorPalette.whiteSmoke);

        // no actions are offered for the own user
        if (!ChatSession.getSession().userData.userName.equalsIgnoreCase(playerName)) {
            if (ChatSession.getFriendNames().contains(playerName)) {
                FrameContainer removeFriendButton =
                        new FrameContainer(context,
                                android.R.attr.buttonBarButtonStyle,
                                new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1));
                removeFriendButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Swapping the buttons for the wait label stops a second tap from sending
                        // another request; the row comes back only when a matching friend or enemy
                        // event arrives.
                        actionContainer.removeAllViews();
                        actionContainer.addView(createWaitingView(context));
                        ChatSession.removeFriend(playerName);
                    }
                });
                linearContainer.addView(removeFriendButton);
                removeFriendButton.addView(new ScaledImageView(context,
                        new FrameLayout.LayoutParams(
                                ScreenMetrics.toPixels(35),
                                ScreenMetrics.toPixels(35),
                                Gravity.CENTER),
                        enemyIcon));
            }
            else if (ChatSession.getEnemyNames().contains(playerName)) {
                FrameContainer removeEnemyButton =
                        new FrameContainer(context,
                                android.R.attr.buttonBarButtonStyle,
                                new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1));
                removeEnemyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionContainer.removeAllViews();
                        actionContainer.addView(createWaitingView(context));
                        ChatSession.removeEnemy(playerName);
                    }
                });
                linearContainer.addView(removeEnemyButton);
                removeEnemyButton.addView(new ScaledImageView(context,
                        new FrameLayout.LayoutParams(
                                ScreenMetrics.toPixels(35),
                                ScreenMetrics.toPixels(35),
                                Gravity.CENTER),
                        enemyIcon));
            }
            else {
                FrameContainer addFriendButton =
                        new FrameContainer(context,
                                android.R.attr.buttonBarButtonStyle,
                                new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1));
                addFriendButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionContainer.removeAllViews();
                        actionContainer.addView(createWaitingView(context));
                        ChatSession.addFriend(playerName);
                    }
                });
                linearContainer.addView(addFriendButton);
                addFriendButton.addView(new ScaledImageView(context,
                        new FrameLayout.LayoutParams(
                                ScreenMetrics.toPixels(35),
                                ScreenMetrics.toPixels(35),
                                Gravity.CENTER),
                        removeIcon));

                FrameContainer addEnemyButton =
                        new FrameContainer(context,
                                android.R.attr.buttonBarButtonStyle,
                                new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1));
                addEnemyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionContainer.removeAllViews();
                        actionContainer.addView(createWaitingView(context));
                        ChatSession.addEnemy(playerName);
                    }
                });
                linearContainer.addView(addEnemyButton);
                addEnemyButton.addView(new ScaledImageView(context,
                        new FrameLayout.LayoutParams(
                                ScreenMetrics.toPixels(35),
                                ScreenMetrics.toPixels(35),
                                Gravity.CENTER),
                        addIcon));
            }

            // The message button depends on stats, so a player whose statistics were not found
            // cannot be messaged from this panel.
            if (stats != null) {
                FrameContainer messageButton =
                        new FrameContainer(context,
                                android.R.attr.buttonBarButtonStyle,
                                new LinearLayout.LayoutParams(
                                        0,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1));
                messageButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the player name to SessionManager.selectSession; this view itself
                        // is left unchanged.
                        SessionManager.selectSession(playerName);
                    }
                });
                linearContainer.addView(messageButton);
                messageButton.addView(new ScaledImageView(context,
                        new FrameLayout.LayoutParams(
                                ScreenMetrics.toPixels(35),
                                ScreenMetrics.toPixels(35),
                                Gravity.CENTER),
                        statsIcon));
            }
        }

        return linearContainer;
    }

    /**
     * Called only from setPlayer after a null check, since every row reads stats directly. Rows
     * alternate whiteSmoke and white backgrounds for striping, under an orange Statistics header.
     */
    private LinearLayout createStatistics(Context context) {

        LinearContainer linearContainer =
                new LinearContainer(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT),
                        1);

        // The one-unit padding lets the lightGray background show as a thin border around the
        // header and rows.
        linearContainer.setPadding(
                ScreenMetrics.toPixels(1),
                ScreenMetrics.toPixels(1),
                ScreenMetrics.toPixels(1),
                ScreenMetrics.toPixels(1)
        );
        linearContainer.setBackgroundColor(ColorPalette.lightGray);

        FrameContainer header =
                new FrameContainer(context,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                ScreenMetrics.toPixels(50)));

        header.setBackgroundColor(ColorPalette.orange);
        header.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );
        linearContainer.addView(header);

        TextLabel title =
                new TextLabel(context,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT),
                        TextSizer.textSize + 2,
                        "Statistics");

        title.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );
        title.setTextColor(ColorPalette.white);
        title.setGravity(Gravity.CENTER);

        header.addView(title);

        linearContainer.addView(createRow(context,
                ColorPalette.whiteSmoke,
                "Estimation Rounds:",
                String.valueOf(stats.estimationPlayedRounds)));

        linearContainer.addView(createRow(context,
                ColorPalette.white,
                "Estimation Score:",
                String.valueOf(stats.estimationScore)));

        // Power is score divided by three times the rounds, shown as a percentage with two
        // decimals in US format; for example, a score of 45 over 20 rounds gives 45 / 60 = 0.75,
        // shown as "75.00 %". If rounds or score is zero or less, the row shows "0 %", which also
        // keeps a zero divisor out of the division. The other three games repeat this formula.
        linearContainer.addView(createRow(context,
                ColorPalette.whiteSmoke,
                "Estimation Power:",
                stats.estimationPlayedRounds > 0 && stats.estimationScore > 0 ?
                        String.format(Locale.US,
                                "%.2f",
                                (((float) stats.estimationScore / (stats.estimationPlayedRounds * 3)) * 100)) + " %" : "0 %"));

        linearContainer.addView(createRow(context,
                ColorPalette.white,
                "Estimation-C Rounds:",
                String.valueOf(stats.estimationCplsPlayedRounds)));

        linearContainer.addView(createRow(context,
                ColorPalette.whiteSmoke,
                "Estimation-C Score:",
                String.valueOf(stats.estimationCplsScore)));

        linearContainer.addView(createRow(context,
                ColorPalette.white,
                "Estimation-C Power:",
                stats.estimationCplsPlayedRounds > 0 && stats.estimationCplsScore > 0 ?
                        String.format(Locale.US,
                                "%.2f",
                                (((float) stats.estimationCplsScore / (stats.estimationCplsPlayedRounds * 3)) * 100)) + " %" : "0 %"));

        linearContainer.addView(createRow(context,
                ColorPalette.whiteSmoke,
                "Tarneeb Rounds:",
                String.valueOf(stats.tarneebPlayedRounds)));

        linearContainer.addView(createRow(context,
                ColorPalette.white,
                "Tarneeb Score:",
                String.valueOf(stats.tarneebScore)));

        linearContainer.addView(createRow(context,
                ColorPalette.whiteSmoke,
                "Tarneeb Power:",
                stats.tarneebPlayedRounds > 0 && stats.tarneebScore > 0 ?
                        String.format(Locale.US,
                                "%.2f",
                                (((float) stats.tarneebScore / (stats.tarneebPlayedRounds * 3)) * 100)) + " %" : "0 %"));

        linearContainer.addView(createRow(context,
                ColorPalette.white,
                "Jacks Rounds:",
                String.valueOf(stats.jacksPlayedRounds)));

        linearContainer.addView(createRow(context,
                ColorPalette.whiteSmoke,
                "Jacks Score:",
                String.valueOf(stats.jacksScore)));

        linearContainer.addView(createRow(context,
                ColorPalette.white,
                "Jacks Power:",
                stats.jacksPlayedRounds > 0 && stats.jacksScore > 0 ?
                        String.format(Locale.US,
                                "%.2f",
                                (((float) stats.jacksScore / (stats.jacksPlayedRounds * 3)) * 100)) + " %" : "0 %"));

        return linearContainer;
    }

    /**
     * Placeholder that fills the action slot while a friend or enemy request is pending.
     */
    private TextLabel createWaitingView(Context context) {

        TextLabel textLabel =
                new TextLabel(context,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT),
                        TextSizer.textSize + 2,
                        "Please Wait..");

        textLabel.setBackgroundColor(ColorPalette.lightGray);
        textLabel.setTextColor(ColorPalette.gray);
        textLabel.setGravity(Gravity.CENTER);

        return textLabel;
    }

    /**
     * A connect event for the shown player, matched ignoring case, reruns setPlayer to reload
     * stats and rebuild the panel; the stored name then takes the event's spelling.
     */
    @Override
    public void onAdd(ConnectHolder event) {
        if (playerName != null && playerName.equalsIgnoreCase(event.connect.userName)) {
            setPlayer(event.connect.userName);
        }
    }

    /**
     * Does the same as onAdd for disconnect events.
     */
    @Override
    public void onRemove(DisconnectHolder event) {
        if (playerName != null && playerName.equalsIgnoreCase(event.disconnect.userName)) {
            setPlayer(event.disconnect.userName);
        }
    }

    /**
     * For a friend add event naming the shown player, rebuilds the action row from the current
     * lists, replacing any wait label, and refreshes the header label; statistics are left
     * untouched.
     */
    @Override
    public void onError(FriendAddEvent event) {
        if (playerName != null && playerName.equalsIgnoreCase(event.value.request.friendUserName)) {
            actionContainer.removeAllViews();
            actionContainer.addView(createActionRow(getContext()));
            refreshLabel();
        }
    }

    /**
     * Does the same rebuild for friend remove events naming the shown player.
     */
    @Override
    public void onResult(FriendRemoveEvent event) {
        if (playerName != null && playerName.equalsIgnoreCase(event.value.request.friendUserName)) {
            actionContainer.removeAllViews();
            actionContainer.addView(createActionRow(getContext()));
            refreshLabel();
        }
    }

    /**
     * Does the same rebuild for enemy add events, matched on the enemy name.
     */
    @Override
    public void onSave(EnemyAddEvent event) {
        if (playerName != null && playerName.equalsIgnoreCase(event.value.request.enemyUserName)) {
            actionContainer.removeAllViews();
            actionContainer.addView(createActionRow(getContext()));
            refreshLabel();
        }
    }

    /**
     * Does the same rebuild for enemy remove events, matched on the enemy name.
     */
    @Override
    public void onSync(EnemyRemoveEvent event) {
        if (playerName != null && playerName.equalsIgnoreCase(event.value.request.enemyUserName)) {
            actionContainer.removeAllViews();
            actionContainer.addView(createActionRow(getContext()));
            refreshLabel();
        }
    }

    /**
     * Entry point for showing a player, which requires the layout built by the constructor. Each
     * call replaces the name, label, action row and statistics, so calling it again with the same
     * name refreshes the panel.
     */
    void setPlayer(String playerName) {
        this.playerName = playerName;
        // The cast expects the item map to hold UserStats values under player names; a null result
        // leaves the statistics block empty and drops the message button.
        this.stats = (UserStats) ResourceTracker.getItemMap().get(playerName);

        titleView.setText(playerName);
        refreshLabel();

        actionContainer.removeAllViews();
        actionContainer.addView(createActionRow(getContext()));

        // Cleared first so that repeated calls never stack a second statistics block.
        statsContainer.removeAllViews();
        if (stats != null) {
            statsContainer.addView(createStatistics(getContext()));
        }
    }

    /**
     * Drops the listeners once the view leaves its window; registration happens only in the
     * constructor.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
