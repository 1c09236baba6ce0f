/*
 * Shows the members of the current arena room as a scrollable list of checkbox rows, between a
 * header and a kick panel, and sends a kick request for each checked member other than the local
 * player. The constructor builds the layout first, so that memberList and kickButton exist before
 * refreshMembers fills them, and only then registers this view with ArenaManager. Kick, join,
 * arena-left and disconnect callbacks for the current room id rebuild the list from ArenaManager's
 * slot-name list for that room. memberRows keeps row views across refreshes, and detaching from
 * the window unregisters every callback and empties the map.
 */
package com.albenix.estmeshmobile.client.ui.room.members3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.game.TargetPlayerRequest;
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

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class MemberListView
        extends LinearContainer
        implements
        StatusListener,
        ProgressListener,
        ArenaLeaveListener,
        ResultListener {

    /**
     * Row views keyed by user name. TreeMap iterates in natural String order, which sets the
     * on-screen order, so "Bob" is listed before "alice". A row, with its checked state, is reused
     * for as long as its name stays in the slot list.
     */
    private final TreeMap<String, CheckBoxView> memberRows = new TreeMap<>();
    private PaddedButton kickButton;
    private LinearContainer memberList;

    public MemberListView(Context context, ViewGroup.LayoutParams params) {
        super(context, params, LinearLayout.VERTICAL);
        buildLayout(context);
        // Must follow buildLayout, because refreshMembers writes into memberList and kickButton
        // and would hit null fields before they exist.
        refreshMembers();
        registerListeners();
    }

    /**
     * Builds a full-width row 48dp tall with a 1dp bottom margin, so neighbouring rows are
     * separated by a thin gap.
     */
    private UserNameCheckBox createMemberRow(Context context, String username) {
        LinearLayout.LayoutParams lyRoomName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0));

        lyRoomName.bottomMargin = ScreenMetrics.toPixels(1.0);

        final UserNameCheckBox rowCheck = new UserNameCheckBox(context, lyRoomName, TextSizer.textSize + 2, username);

        rowCheck.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));

        rowCheck.setBackgroundColor(ColorPalette.whiteSmoke);

        // Alpha 28 of 255 makes the whiteSmoke fill about 11% opaque, a faint tint behind the
        // name.
        rowCheck.getBackground().setAlpha(28);

        return rowCheck;
    }

    /**
     * Walks rows in name order and sends one TargetPlayerRequest per checked row. Checkboxes are
     * not cleared here; the list changes only when a later event triggers refreshMembers.
     */
    private void kickSelected() {
        for (Map.Entry<String, CheckBoxView> mapEntry : memberRows.entrySet()) {

            if (!mapEntry.getValue().isChecked()) {
                continue;
            }

            // the local player cannot kick themselves
            if (ArenaManager.getCurrentRoom().request.userName.equalsIgnoreCase(mapEntry.getKey())) {
                continue;
            }

            TargetPlayerRequest request = new TargetPlayerRequest();

            request.targetUserName = mapEntry.getKey();

            ArenaManager.sendTargetPlayer(request);
        }
    }

    private void buildLayout(Context context) {
        addView(buildHeader(context));
        addView(buildMemberList(context));
        addView(buildKickPanel(context));
    }

    private ScrollContainer buildMemberList(Context context) {
        // Height 0 with weight 1 gives the scroll area all the vertical space left after the
        // header and the kick panel.
        ScrollContainer scroll = new ScrollContainer(context, new LinearLayout.LayoutParams(LinearContainer.LayoutParams.MATCH_PARENT, 0, 1.0f));
        scroll.setPadding(ScreenMetrics.toPixels(5.0), 0, 0, 0);
        memberList = new LinearContainer(context, new FrameLayout.LayoutParams(LinearContainer.LayoutParams.MATCH_PARENT, LinearContainer.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
        scroll.addView(memberList);
        return scroll;
    }

    /**
     * Every registration here has a matching removal in unregisterListeners, which runs when the
     * view is detached.
     */
    private void registerListeners() {
        ArenaManager.addProgressListener(this);
        ArenaManager.addListener(this);
        ArenaManager.addStatusListener(this);
        ArenaManager.addResultListener(this);
    }

    private LinearContainer buildKickPanel(Context context) {
        LinearContainer ly = new LinearContainer(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ly.setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));

        ly.setBackgroundColor(ColorPalette.orange);

        ly.getBackground().setAlpha(28);

        Space space;

        space = new Space(context);

        // A 0.5-weight spacer beside the 0.5-weight button pushes the button into the right half
        // of the panel.
        space.setLayoutParams(new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48.0), 0.5f));

        ly.addView(space);

        kickButton = new PaddedButton(context, new LinearLayout.LayoutParams(0, ScreenMetrics.toPixels(48.0), 0.5f), TextSizer.textSize + 2, "Kick Out");

        kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kickSelected();
            }
        });

        ly.addView(kickButton);

        return ly;
    }

    private void unregisterListeners() {
        ArenaManager.removeProgressListener(this);
        ArenaManager.removeListener(this);
        ArenaManager.removeStatusListener(this);
        ArenaManager.removeResultListener(this);
    }

    private LinearContainer buildHeader(Context context) {
        LinearContainer ly = new LinearContainer(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ly.setPadding(ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(5.0));

        ly.setBackgroundColor(ColorPalette.orange);

        ly.getBackground().setAlpha(28);

        TextLabel label = new TextLabel(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(28.0)), TextSizer.textSize + 2, "Room Members");

        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        label.setTextColor(ColorPalette.gray);

        ly.addView(label);

        return ly;
    }

    private void refreshMembers() {
        // Detaching every child first matters because row views are reused. Android's addView
        // throws if a child still has a parent, so re-adding a kept row would fail without this.
        memberList.removeAllViews();

        // Assumes the slot-name map has an entry for the current room id. A missing entry makes
        // the loop below throw.
        ArrayList<String> slotNameSet = (ArrayList<String>) ArenaManager.getSlotNames().get(ArenaManager.getCurrentRoom().request.roomId);
        Context context = getContext();

        // add rows for members that joined
        for (String slotName : slotNameSet) {
            if (!memberRows.containsKey(slotName)) {
                memberRows.put(slotName, createMemberRow(context, slotName));
            }
        }

        // drop rows for members that left
        for (String existingName : memberRows.keySet().toArray(new String[memberRows.keySet().size()])) {
            // ArrayList.contains is a linear scan, so this pass costs rows times slots
            // comparisons.
            if (!slotNameSet.contains(existingName)) {
                memberRows.remove(existingName);
            }
        }

        // Re-adds the rows in TreeMap key order, so the displayed list is sorted by name no matter
        // what order the slots arrive in.
        for (String rowName : memberRows.keySet()) {
            memberList.addView(memberRows.get(rowName));
        }

        // Kick is enabled only when the local request's playerId is 0; for example, playerId 3
        // leaves the button disabled.
        kickButton.setEnabled(ArenaManager.getCurrentRoom().request.playerId == 0);
    }

    @Override
    public void dispatch(KickEvent k_event) {
        // These handlers ignore events for rooms other than the current one.
        if (k_event.value.roomId == ArenaManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void onFrame(JoinEvent joinEvent) {
        if (joinEvent.value.roomId == ArenaManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void onArenaLeft(ArenaLeftEvent errorEvent) {
        if (errorEvent.room.roomId == ArenaManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void onEvent(DisconnectEvent disconnectEvent) {
        if (disconnectEvent.roomId == ArenaManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();

        memberRows.clear();
    }
}
