/*
 * Shows a checklist of the users watching the current room, lets the local player pick which of
 * them may watch, and sends the picked names to ArenaManager when the button is pressed. Rows live
 * in a name-sorted TreeMap that persists across refreshes, so a row's check state survives while
 * its user stays in the room. refreshRows rebuilds the visible list by comparing that map with the
 * room's watcher list. ArenaManager callbacks for join, disconnect, kick and leave events in the
 * current room trigger that refresh, and the view unregisters them when it leaves the window.
 */
package com.albenix.estmeshmobile.client.watcher.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.game.WatcherList;
import com.albenix.estmeshmobile.client.runtime.callbacks.ProgressListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaLeaveListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.ResultListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.StatusListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.DisconnectEvent;
import com.albenix.estmeshmobile.client.runtime.arena.event.ArenaLeftEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.JoinEvent;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.KickEvent;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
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
 * A {@link LinearContainer} view that allows the user to choose
 * which watchers to allow.
 */

public final class WatcherListView extends LinearContainer
        implements StatusListener, ProgressListener,
        ArenaLeaveListener, ResultListener {

    // views
    private LinearContainer checkList;
    private PaddedButton watchButton;
    /**
     * Check box rows keyed by user name; TreeMap orders keys by String comparison, so rows show
     * sorted case-sensitively, with "Zed" before "ann".
     */
    private final TreeMap<String, CheckBoxView> rowsByName;



    /**
     * Creates a {@link WatcherListView}.
     */

    public WatcherListView(Context context, ViewGroup.LayoutParams layoutParams) {
        super(context, layoutParams, VERTICAL);

        // Must exist before refreshRows fills it.
        rowsByName = new TreeMap<>();

        // buildViews must run before refreshRows, because refreshRows adds rows to checkList and
        // toggles watchButton, both of which are created here.
        buildViews(context);
        refreshRows();

        // Registered after the first refresh, so callbacks only arrive once the views and the map
        // are in place.
        registerListeners();
    }

    /**
     * Creates a {@link UserNameCheckBox} for a user.
     */

    private UserNameCheckBox createRow(Context context, String username) {

        // 48dp row height with a 1dp bottom margin, which leaves a thin gap between neighbouring
        // rows.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48));
        layoutParams.bottomMargin = ScreenMetrics.toPixels(1);

        UserNameCheckBox checkBox = new UserNameCheckBox(
                context,
                layoutParams,
                TextSizer.textSize + 2,
                username
        );
        checkBox.setPadding(0, ScreenMetrics.toPixels(5), 0, ScreenMetrics.toPixels(5));
        checkBox.setBackgroundColor(ColorPalette.whiteSmoke);
        // Alpha 28 of 255 leaves the white-smoke fill at about 11% opacity.
        checkBox.getBackground().setAlpha(28);
        // The initial check state depends on whether the local player's state, indexed by
        // request.playerId, already lists this user in allowedWatchers. It is read only when the
        // row is created, so later refreshes keep whatever the user toggled.
        checkBox.setChecked(
                ArenaManager.getCurrentRoom().currentRoomState.playerStates
                        [ArenaManager.getCurrentRoom().request.playerId].allowedWatchers.contains(username)
        );

        return checkBox;
    }


    /**
     * Registers this view to the listeners
     * in {@link ArenaManager}.
     */

    private void registerListeners() {
        ArenaManager.addProgressListener(this);
        ArenaManager.addListener(this);
        ArenaManager.addStatusListener(this);
        ArenaManager.addResultListener(this);
    }


    /**
     * Removes this view from the listeners
     * in {@link ArenaManager}.
     */

    private void unregisterListeners() {
        // Mirrors registerListeners one for one, so none of the four registrations remains after
        // detach.
        ArenaManager.removeProgressListener(this);
        ArenaManager.removeListener(this);
        ArenaManager.removeStatusListener(this);
        ArenaManager.removeResultListener(this);
    }

    /**
     * Builds the contents of this view.
     */

    private void buildViews(Context context) {
        addView(buildHeader(context));
        addView(buildList(context));
        addView(buildFooter(context));
    }

    /**
     * Builds the user watch request list.
     */

    private ScrollContainer buildList(Context context) {
        // Height 0 with weight 1 lets the scrolling list take all the vertical space left between
        // the header and the footer.
        ScrollContainer listHolder = new ScrollContainer(context, new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1));
        listHolder.setPadding(ScreenMetrics.toPixels(5), 0, 0, 0);

        // Kept in a field so refreshRows can empty and refill it.
        checkList = new LinearContainer(context, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), VERTICAL);
        listHolder.addView(checkList);

        return listHolder;
    }

    /**
     * Builds the footer of this view.
     */

    private LinearContainer buildFooter(Context context) {
        LinearContainer footer = new LinearContainer(context, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        footer.setBackgroundColor(ColorPalette.orange);
        footer.getBackground().setAlpha(28);

        // insert space on the left
        Space space = new Space(context);
        // The spacer and the button each take weight 0.5, so the button fills the right half of
        // the footer.
        space.setLayoutParams(new LayoutParams(
                0,
                ScreenMetrics.toPixels(48),
                0.5f));

        // Show button
        watchButton = new PaddedButton(
                context,
                new LayoutParams(0, ScreenMetrics.toPixels(48), 0.5f),
                TextSizer.textSize + 2, "Open Watch");
        watchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // create request and send it
                WatcherList request = new WatcherList();
                // Iterates in name order and adds only checked rows; the name comes from the box's
                // label rather than the map key.
                for (Map.Entry<String, CheckBoxView> entry : rowsByName.entrySet()) {
                    if (entry.getValue().isChecked()) {
                        request.watchersToAllow.add(
                                entry.getValue().getText().toString());
                    }
                }
                // refreshRows disables the button when there are no rows, so an empty list can
                // only be sent when rows exist but none is checked.
                ArenaManager.sendWatcherList(request);
            }
        });

        footer.addView(space);
        footer.addView(watchButton);

        return footer;
    }

    /**
     * Syncs the UI from the data model.
     */

    private void refreshRows() {
        // Views are detached first because retained rows are added again below, and Android
        // refuses to add a view that already has a parent.
        checkList.removeAllViews();

        Context context = getContext();

        // add new rows
        for (String username: ArenaManager.getCurrentRoom().currentRoomState.watchers) {
            // Only unknown names get a new row; existing rows are reused with their check state.
            if (!rowsByName.containsKey(username)) {
                rowsByName.put(username, createRow(context, username));
            }
        }

        // remove nonexistent ones
        String[] currentRows = rowsByName.keySet()
                .toArray(new String[rowsByName.keySet().size()]);
        // The keys were copied to an array so that removing entries from the map does not break
        // iteration with a ConcurrentModificationException.
        for (String s: currentRows) {
            if (!ArenaManager.getCurrentRoom().currentRoomState.watchers.contains(s)) {
                rowsByName.remove(s);
            }
        }

        // add them to the list
        for (String s: rowsByName.keySet()) {
            // Example: watchers [bob, Ann] and an existing map {carl}. The first loop adds bob and
            // Ann, the second drops carl, and the list then shows Ann, bob.
            checkList.addView(rowsByName.get(s));
        }

        // The button is usable only while at least one row is listed.
        watchButton.setEnabled(rowsByName.size() > 0);
    }

    /**
     * Builds the header of this view.
     */

    private LinearContainer buildHeader(Context context) {
        LinearContainer title = new LinearContainer(context, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title.setPadding(ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5),
                ScreenMetrics.toPixels(5), ScreenMetrics.toPixels(5));
        title.setBackgroundColor(ColorPalette.orange);
        title.getBackground().setAlpha(28);

        TextLabel text = new TextLabel(
                context,
                new LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(28)),
                TextSizer.textSize + 2, "Allow Watchers");
        text.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        text.setTextColor(ColorPalette.gray);
        title.addView(text);

        return title;
    }


    /**
     * Refreshes the list when the event concerns
     * a watcher in the current room.
     */

    @Override
    public void onFrame(JoinEvent responseEvent) {
        // Refreshes only for joins into the current room with roomMemberType 2; other join events
        // are ignored.
        if (responseEvent.value.roomId == ArenaManager.getCurrentRoom().request.roomId
                && responseEvent.value.roomMemberType == 2) {
            refreshRows();
        }
    }

    /**
     * Refreshes the list when the event concerns
     * the current room.
     */

    @Override
    public void onEvent(DisconnectEvent disconnectEvent) {
        // Any disconnect in the current room triggers a refresh, whatever the member type.
        if (disconnectEvent.roomId == ArenaManager.getCurrentRoom().request.roomId) {
            refreshRows();
        }
    }

    /**
     * Refreshes the list when the event concerns
     * a watcher in the current room.
     */

    @Override
    public void dispatch(KickEvent kickEvent) {
        // Same filter as joins: the current room and roomMemberType 2.
        if (kickEvent.value.roomId == ArenaManager.getCurrentRoom().request.roomId
                && kickEvent.value.roomMemberType == 2) {
            refreshRows();
        }
    }

    /**
     * Refreshes the list when the event concerns
     * a watcher in the current room.
     */

    @Override
    public void onArenaLeft(ArenaLeftEvent errorInfo) {
        if (errorInfo.room.roomId == ArenaManager.getCurrentRoom().request.roomId
                && errorInfo.room.roomMemberType == 2) {
            refreshRows();
        }
    }

    // lifecycle callbacks

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // ArenaManager stops calling into this view. Because the rows are also dropped, a later
        // refreshRows would rebuild every row from allowedWatchers instead of keeping earlier
        // toggles.
        unregisterListeners();
        rowsByName.clear();
    }
}
