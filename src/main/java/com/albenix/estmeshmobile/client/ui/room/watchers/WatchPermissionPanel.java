/*
 * Lists the current room's watchers as checkable rows and sends the checked names as a WatcherList
 * when Open Watch is pressed. Names come from currentRoomState.watchers; a new row starts checked
 * when that name is already in allowedWatchers of the player state indexed by the local playerId.
 * Rows live in a sorted map across refreshes, so a check mark changed by the user survives later
 * refreshes until the name leaves the list. The panel refreshes on MemberJoined, MatchLeft and
 * PlayerKicked events for the current room with roomMemberType 2, and on any disconnect in that
 * room; detaching unregisters and drops the rows.
 */
package com.albenix.estmeshmobile.client.ui.room.watchers;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.protocol.messages.WatcherList;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.listener.MemberJoinedListener;
import com.albenix.estmeshmobile.client.runtime.listener.UserDisconnectedListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchLeaveListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.PlayerKickedListener;
import com.albenix.estmeshmobile.client.runtime.listener.event.PlayerKickedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.UserDisconnectedEvent;
import com.albenix.estmeshmobile.client.runtime.listener.event.MemberJoinedEvent;
import com.albenix.estmeshmobile.client.runtime.match.event.MatchLeftEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.CheckBoxView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.widget.UserNameCheckBox;

import java.util.Map;
import java.util.TreeMap;

/**
 * Lets the table host modify watcher permissions.
 */
public final class WatchPermissionPanel
        extends LinearContainer
        implements PlayerKickedListener, MemberJoinedListener, MatchLeaveListener, UserDisconnectedListener {

    /**
     * Vertical list inside the scroll area, emptied and refilled by refreshWatchers.
     */
    private LinearContainer watcherList;
    /**
     * Enabled only while at least one watcher row exists; set at the end of each refresh.
     */
    private PaddedButton openWatchButton;

    /**
     * Watcher name to row, reused between refreshes; String order in the TreeMap decides row
     * order, uppercase before lowercase, so "Zed" is listed above "amy".
     */
    private final TreeMap<String, CheckBoxView> rows =
            new TreeMap<>();

    /**
     * Creates the panel and loads the watcher list.
     */
    public WatchPermissionPanel(Context context,
                                ViewGroup.LayoutParams params) {
        super(context, params, LinearLayout.VERTICAL);

        // refreshWatchers needs watcherList and openWatchButton, which buildLayout creates, so
        // this order must hold; listeners come last so callbacks find a filled list.
        buildLayout(context);
        refreshWatchers();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering stops MatchManager events from refreshing a detached panel; clearing rows
        // means the next refresh rebuilds rows and re-reads their initial check state.
        unregisterListeners();
        rows.clear();
    }

    private void buildLayout(Context context) {
        addView(createHeader(context));
        addView(createWatcherSection(context));
        addView(createButtonSection(context));
    }

    private void registerListeners() {
        MatchManager.addMemberJoinedListener(this);
        MatchManager.addListener(this);
        MatchManager.addPlayerKickedListener(this);
        MatchManager.addUserDisconnectedListener(this);
    }

    private void unregisterListeners() {
        MatchManager.removeMemberJoinedListener(this);
        MatchManager.removeListener(this);
        MatchManager.removePlayerKickedListener(this);
        MatchManager.removeUserDisconnectedListener(this);
    }

    private LinearContainer createHeader(Context context) {
        LinearContainer rack =
                new LinearContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        rack.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        rack.setBackgroundColor(ColorPalette.orange);
        // Alpha 28 of 255 keeps the orange tint about 11% opaque.
        rack.getBackground().setAlpha(28);

        TextLabel label =
                new TextLabel(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ScreenMetrics.toPixels(28)
                        ),
                        TextSizer.textSize + 2,
                        "Allow Watchers"
                );

        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        label.setTextColor(ColorPalette.gray);

        rack.addView(label);

        return rack;
    }

    private ScrollContainer createWatcherSection(Context context) {
        // Height 0 with weight 1 gives the list all the height not used by the header and the
        // button bar.
        ScrollContainer rack =
                new ScrollContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                0,
                                1.f
                        )
                );

        rack.setPadding(ScreenMetrics.toPixels(5), 0, 0, 0);

        watcherList =
                new LinearContainer(
                        context,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ),
                        LinearLayout.VERTICAL
                );

        rack.addView(watcherList);

        return rack;
    }

    private LinearContainer createButtonSection(Context context) {
        LinearContainer rack =
                new LinearContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        rack.setPadding(
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5)
        );

        rack.setBackgroundColor(ColorPalette.orange);
        rack.getBackground().setAlpha(28);

        Space space =
                new Space(context);

        // Space and button each weigh 0.5, putting the button in the right half of the bar.
        space.setLayoutParams(
                new LinearLayout.LayoutParams(
                        0,
                        ScreenMetrics.toPixels(48),
                        .5f
                )
        );

        openWatchButton =
                new PaddedButton(
                        context,
                        new LinearLayout.LayoutParams(
                                0,
                                ScreenMetrics.toPixels(48),
                                .5f
                        ),
                        TextSizer.textSize + 2,
                        "Open Watch"
                );

        openWatchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is built on each click holding only the checked names, in sorted
                // row order; unchecked watchers are simply left out.
                WatcherList list =
                        new WatcherList();

                for (Map.Entry<String, CheckBoxView> entry : rows.entrySet()) {
                    CheckBoxView checkBox = entry.getValue();

                    if (checkBox.isChecked()) {
                        // The name is read back from the checkbox's text, not taken from the map
                        // key.
                        list.watchersToAllow.add(
                                checkBox.getText().toString());
                    }
                }

                MatchManager.sendWatcherList(list);
            }
        });

        rack.addView(space);
        rack.addView(openWatchButton);

        return rack;
    }

    private void refreshWatchers() {
        watcherList.removeAllViews();

        Context context = getContext();

        // Adds rows only for watchers not already shown, so existing rows keep their current check
        // state and are not re-checked from allowedWatchers.
        for (String name : MatchManager.getCurrentRoom().currentRoomState.watchers) {
            if (!rows.containsKey(name)) {
                rows.put(name, createRow(context, name));
            }
        }

        // Keys are copied to an array first so removal does not disturb iteration over the live
        // key set.
        for (String key : rows.keySet().toArray(
                new String[rows.keySet().size()])) {
            // Example: rows for ann and ben with watchers [ben, cy] end as rows ben and cy; ann's
            // row is dropped here and cy's was created above.
            if (!MatchManager.getCurrentRoom().currentRoomState.watchers.contains(
                    key)) {
                rows.remove(key);
            }
        }

        for (String name : rows.keySet()) {
            watcherList.addView(rows.get(name));
        }

        // With no watcher rows the button is disabled.
        openWatchButton.setEnabled(rows.size() > 0);
    }

    private UserNameCheckBox createRow(Context context,
                                       String name) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenMetrics.toPixels(48)
                );

        params.bottomMargin = ScreenMetrics.toPixels(1);

        UserNameCheckBox rack =
                new UserNameCheckBox(
                        context,
                        params,
                        TextSizer.textSize + 2,
                        name
                );

        rack.setPadding(
                0,
                ScreenMetrics.toPixels(5),
                0,
                ScreenMetrics.toPixels(5)
        );

        rack.setBackgroundColor(ColorPalette.whiteSmoke);
        // Alpha 28 of 255 keeps the row fill about 11% opaque.
        rack.getBackground().setAlpha(28);
        // Pre-check watchers already allowed at the local player's seat
        rack.setChecked(MatchManager.getCurrentRoom().currentRoomState.playerStates[
                MatchManager.getCurrentRoom().request.playerId
                ].allowedWatchers.contains(name));

        return rack;
    }

    @Override
    public void onPlayerKicked(PlayerKickedEvent holder) {
        // Only events for the current room whose roomMemberType is 2 trigger a refresh; others
        // leave the list alone.
        if (holder.room.roomId ==
                MatchManager.getCurrentRoom().request.roomId &&
                holder.room.roomMemberType == 2) {
            refreshWatchers();
        }
    }

    @Override
    public void onMemberJoined(MemberJoinedEvent holder) {
        // Same filter as onPlayerKicked; a matching join adds a row whose check state comes from
        // allowedWatchers.
        if (holder.room.roomId ==
                MatchManager.getCurrentRoom().request.roomId &&
                holder.room.roomMemberType == 2) {
            refreshWatchers();
        }
    }

    @Override
    public void onMatchLeft(MatchLeftEvent holder) {
        // Same filter; refreshWatchers drops the row of a watcher no longer in the list.
        if (holder.room.roomId ==
                MatchManager.getCurrentRoom().request.roomId &&
                holder.room.roomMemberType == 2) {
            refreshWatchers();
        }
    }

    @Override
    public void onUserDisconnected(UserDisconnectedEvent holder) {
        // This event carries no member type, so any disconnect in the current room triggers a
        // refresh.
        if (holder.roomId ==
                MatchManager.getCurrentRoom().request.roomId) {
            refreshWatchers();
        }
    }
}
