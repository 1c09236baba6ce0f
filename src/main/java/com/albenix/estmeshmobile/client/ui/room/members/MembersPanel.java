/*
 * Shows a scrolling, name-sorted list of checkable rows, one per member of the lobby's current
 * room, between a header and a Kick Out button. The constructor builds the views, fills the list
 * and then subscribes to four lobby event kinds. Each event for the current room rebuilds the list
 * from LobbyManager's member map, reusing existing rows so their check marks survive. Pressing the
 * button sends one TargetUserRequest per checked name other than the local user's own, and
 * detaching unsubscribes and drops the cached rows.
 */
package com.albenix.estmeshmobile.client.ui.room.members;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.runtime.callback.LayerListener;
import com.albenix.estmeshmobile.client.runtime.callback.PanelListener;
import com.albenix.estmeshmobile.client.runtime.callback.SceneListener;
import com.albenix.estmeshmobile.client.runtime.callback.NamedIntListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.holder2.LayerHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.NamedIntHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.PanelHolder;
import com.albenix.estmeshmobile.client.runtime.holder2.SceneHolder;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.CheckBoxView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.PaddedButton;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.widget.UserNameCheckBox;
import com.albenix.estmeshmobile.client.messages2.TargetUserRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public final class MembersPanel extends LinearContainer implements LayerListener, PanelListener, SceneListener, NamedIntListener {
    /**
     * Rows cached by member name; TreeMap keeps keys in natural String order, so rows appear
     * sorted with uppercase before lowercase, e.g. "Zed" before "amy".
     */
    private final TreeMap<String, CheckBoxView> memberRows = new TreeMap<>();
    private PaddedButton kickButton;
    private LinearContainer watchListView;

    public MembersPanel(Context panelContext, ViewGroup.LayoutParams layoutParams) {
        super(panelContext, layoutParams, 1);
        buildViews(panelContext);
        // Must run after buildViews, because refreshMembers writes into watchListView and
        // kickButton, which buildViews creates; listeners come last so events only arrive once the
        // list is filled.
        refreshMembers();
        registerListeners();
    }

    private UserNameCheckBox createMemberRow(Context context, String memberName) {
        // Full width (-1 is MATCH_PARENT) and 48 units tall through ScreenMetrics.toPixels, with a
        // 1-unit gap below each stacked row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0d));
        layoutParams.bottomMargin = ScreenMetrics.toPixels(1.0d);

        UserNameCheckBox row = new UserNameCheckBox(context,
                layoutParams, TextSizer.textSize + 2.0f, memberName);
        row.setPadding(0, ScreenMetrics.toPixels(5.0d), 0, ScreenMetrics.toPixels(5.0d));
        row.setBackgroundColor(ColorPalette.whiteSmoke);
        // Alpha 28 of 255 leaves the whiteSmoke fill as a faint tint.
        row.getBackground().setAlpha(28);
        return row;
    }

    /**
     * Walks the rows in name order and sends one TargetUserRequest per checked row, skipping a row
     * that matches the local user's name ignoring case. Example: local user "Ann" with "ann" and
     * "Bob" checked sends one request, for "Bob". Nothing is sent when no row is checked, and
     * check marks stay set afterwards.
     */
    private void kickSelectedMembers() {


        for (Map.Entry<String, CheckBoxView> row : memberRows.entrySet()) {
            if (row.getValue().isChecked() && !LobbyManager.getCurrentRoom().request.userName.equalsIgnoreCase(row.getKey())) {

                TargetUserRequest kickRequest = new TargetUserRequest();
                kickRequest.targetUserName = row.getKey();
                LobbyManager.sendTargetUser(kickRequest);

            }
        }
    }

    private void buildViews(Context context) {
        addView(buildHeader(context));
        addView(buildWatchList(context));
        addView(buildKickRow(context));
    }

    /**
     * Zero height with weight 1 makes the scroll area take whatever height the header and kick row
     * leave.
     */
    private ScrollContainer buildWatchList(Context context) {
        ScrollContainer container = new ScrollContainer(context,
                new LinearLayout.LayoutParams(-1, 0, 1.0f));
        container.setPadding(ScreenMetrics.toPixels(5.0d), 0, 0, 0);
        this.watchListView = new LinearContainer(context,
                new FrameLayout.LayoutParams(-1, -2), 1);
        container.addView(this.watchListView);
        return container;
    }

    private void registerListeners() {
        LobbyManager.addPanelListener(this);
        LobbyManager.addSceneListener(this);
        LobbyManager.addLayerListener(this);
        LobbyManager.addNamedIntListener(this);
    }

    private LinearContainer buildKickRow(Context context) {
        LinearContainer row = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -2));
        row.setPadding(ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d),
                ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d));
        row.setBackgroundColor(ColorPalette.orange);
        row.getBackground().setAlpha(28);

        // Spacer and button each get weight 0.5 of a zero width, splitting the row evenly with the
        // button in the second half.
        Space spacer = new Space(context);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0,
                ScreenMetrics.toPixels(48.0d), 0.5f));

        this.kickButton = new PaddedButton(context,
                new LinearLayout.LayoutParams(0,
                        ScreenMetrics.toPixels(48.0d), 0.5f),
                TextSizer.textSize + 2.0f, "Kick Out");
        this.kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembersPanel.this.kickSelectedMembers();
            }
        });

        row.addView(spacer);
        row.addView(this.kickButton);
        return row;
    }

    private void unregisterListeners() {
        LobbyManager.removePanelListener(this);
        LobbyManager.removeSceneListener(this);
        LobbyManager.removeLayerListener(this);
        LobbyManager.removeNamedIntListener(this);
    }

    private LinearContainer buildHeader(Context context) {
        LinearContainer row = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -2));
        row.setPadding(ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d),
                ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d));
        row.setBackgroundColor(ColorPalette.orange);
        row.getBackground().setAlpha(28);
        TextLabel label = new TextLabel(context,
                new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(28.0d)),
                TextSizer.textSize + 2.0f, "Room Members");
        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        label.setTextColor(ColorPalette.gray);
        row.addView(label);
        return row;
    }

    /**
     * Syncs memberRows with the name list LobbyManager holds under the current room id, then
     * appends every cached row in sorted order; names already present keep their row and its check
     * state.
     */
    private void refreshMembers() {
        // Every row is appended again below, so the old children must go first or each row would
        // be added twice.
        this.watchListView.removeAllViews();
        ArrayList<String> memberNames = (ArrayList<String>) LobbyManager.getRoomMembers().get(LobbyManager.getCurrentRoom().request.roomId);
        Context context = getContext();
        for (String memberName : memberNames) {
            if (!this.memberRows.containsKey(memberName)) {
                this.memberRows.put(memberName, createMemberRow(context, memberName));
            }
        }
        // Iterates over an array copy of the keys so entries can be removed from memberRows inside
        // the loop.
        for (String memberName : (String[]) this.memberRows.keySet().toArray(new String[this.memberRows.keySet().size()])) {
            if (!memberNames.contains(memberName)) {
                this.memberRows.remove(memberName);
            }
        }
        for (String memberName : this.memberRows.keySet()) {
            this.watchListView.addView(this.memberRows.get(memberName));
        }
        // Only a local playerId of 0 enables kicking; any other value leaves the button disabled.
        this.kickButton.setEnabled(LobbyManager.getCurrentRoom().request.playerId == 0);
    }

    /**
     * Each of the four lobby callbacks refreshes only when the event's room id equals the current
     * room's; events for other rooms are ignored.
     */
    @Override
    public void dispatch(LayerHolder layerMsg) {
        if (layerMsg.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void onFrame(PanelHolder panelMsg) {
        if (panelMsg.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void dispatch(SceneHolder sceneMsg) {
        if (sceneMsg.value.roomId == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    @Override
    public void dispatch(NamedIntHolder infoMsg) {
        // This event carries the room id in its count field.
        if (infoMsg.count == LobbyManager.getCurrentRoom().request.roomId) {
            refreshMembers();
        }
    }

    /**
     * Unsubscribing stops lobby events from refreshing a detached panel, and clearing the cache
     * means a later refresh builds every row anew.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
        this.memberRows.clear();
    }
}
