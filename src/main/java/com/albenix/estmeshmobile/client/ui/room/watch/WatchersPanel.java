/*
 * Lists the watchers of the current room as name-sorted checkable rows between a header and an
 * Open Watch button. Rows are cached by name and reused across refreshes, so check marks survive,
 * and a new row starts checked when its name is already in the allowedWatchers of the local
 * player's seat state. The constructor builds the views, fills the list and subscribes to four
 * lobby event kinds, refreshing on events for the current room, three of which must also carry
 * roomMemberType 2. Pressing the button sends one WatcherAllowRequest listing the checked names,
 * and detaching unsubscribes and empties the cache.
 */
package com.albenix.estmeshmobile.client.ui.room.watch;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.messages2.WatcherAllowRequest;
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

import java.util.Map;
import java.util.TreeMap;

public final class WatchersPanel extends LinearContainer implements LayerListener, PanelListener, SceneListener, NamedIntListener {
    /**
     * Keyed by watcher name in natural String order, which fixes the on-screen order; an entry
     * lasts until its name leaves the room's watcher collection.
     */
    private final TreeMap<String, CheckBoxView> watcherRows = new TreeMap<>();
    private PaddedButton openWatchButton;
    private LinearContainer watcherListView;

    public WatchersPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        super(context, layoutParams, 1);
        buildViews(context);
        // Runs after buildViews because it fills watcherListView and sets openWatchButton, both
        // created there; listeners are registered only after the first fill.
        refreshWatchers();
        registerListeners();
    }

    /**
     * Indexes playerStates by the local playerId, so the initial check mirrors that seat's allowed
     * list; because cached rows are reused, later changes to that list do not re-check an existing
     * row.
     */
    private UserNameCheckBox createWatcherRow(Context context, String watcherName) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0d));
        layoutParams.bottomMargin = ScreenMetrics.toPixels(1.0d);

        UserNameCheckBox row = new UserNameCheckBox(context,
                layoutParams, TextSizer.textSize + 2.0f, watcherName);
        row.setPadding(0, ScreenMetrics.toPixels(5.0d), 0, ScreenMetrics.toPixels(5.0d));
        row.setBackgroundColor(ColorPalette.whiteSmoke);
        row.getBackground().setAlpha(28);
        // pre-check watchers already allowed at the local player's seat
        row.setChecked(LobbyManager.getCurrentRoom().currentRoomState.playerStates[LobbyManager.getCurrentRoom().request.playerId]
                .allowedWatchers.contains(watcherName));
        return row;
    }

    private void registerListeners() {
        LobbyManager.addPanelListener(this);
        LobbyManager.addSceneListener(this);
        LobbyManager.addLayerListener(this);
        LobbyManager.addNamedIntListener(this);
    }

    private void buildViews(Context context) {
        addView(buildHeader(context));
        addView(buildWatcherList(context));
        addView(buildOpenWatchRow(context));
    }

    /**
     * Zero height with weight 1 lets the scroll area take the height left by the header and the
     * button row.
     */
    private ScrollContainer buildWatcherList(Context context) {
        ScrollContainer container = new ScrollContainer(context,
                new LinearLayout.LayoutParams(-1, 0, 1.0f));
        container.setPadding(ScreenMetrics.toPixels(5.0d), 0, 0, 0);
        this.watcherListView = new LinearContainer(context,
                new FrameLayout.LayoutParams(-1, -2), 1);
        container.addView(this.watcherListView);
        return container;
    }

    private void unregisterListeners() {
        LobbyManager.removePanelListener(this);
        LobbyManager.removeSceneListener(this);
        LobbyManager.removeLayerListener(this);
        LobbyManager.removeNamedIntListener(this);
    }

    private LinearContainer buildOpenWatchRow(Context context) {
        LinearContainer row = new LinearContainer(context,
                new LinearLayout.LayoutParams(-1, -2));
        row.setPadding(ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d),
                ScreenMetrics.toPixels(5.0d), ScreenMetrics.toPixels(5.0d));
        row.setBackgroundColor(ColorPalette.orange);
        row.getBackground().setAlpha(28);

        Space spacer = new Space(context);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0,
                ScreenMetrics.toPixels(48.0d), 0.5f));

        this.openWatchButton = new PaddedButton(context,
                new LinearLayout.LayoutParams(0,
                        ScreenMetrics.toPixels(48.0d), 0.5f),
                TextSizer.textSize + 2.0f, "Open Watch");
        // Collects the label text of each checked row, in name order, into watchersToAllow and
        // sends one request; with nothing checked the list goes out empty. Example: rows "amy"
        // (checked), "bo" and "cy" (checked) send ["amy", "cy"].
        this.openWatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatcherAllowRequest openMessage = new WatcherAllowRequest();
                for (Map.Entry<String, CheckBoxView> row : WatchersPanel.this.watcherRows.entrySet()) {
                    if (row.getValue().isChecked()) {
                        openMessage.watchersToAllow.add(row.getValue().getText().toString());
                    }
                }
                LobbyManager.sendWatcherAllow(openMessage);
            }
        });

        row.addView(spacer);
        row.addView(this.openWatchButton);
        return row;
    }

    /**
     * Brings watcherRows in line with currentRoomState.watchers: new names get a row, names no
     * longer listed lose theirs, and after the list is emptied every cached row is appended again
     * in key order.
     */
    private void refreshWatchers() {
        this.watcherListView.removeAllViews();
        Context context = getContext();
        for (String watcherName : LobbyManager.getCurrentRoom().currentRoomState.watchers) {
            if (!this.watcherRows.containsKey(watcherName)) {
                this.watcherRows.put(watcherName, createWatcherRow(context, watcherName));
            }
        }
        // Copying the keys to an array lets entries be removed from the map inside the loop.
        for (String watcherName : (String[]) this.watcherRows.keySet().toArray(new String[this.watcherRows.keySet().size()])) {
            if (!LobbyManager.getCurrentRoom().currentRoomState.watchers.contains(watcherName)) {
                this.watcherRows.remove(watcherName);
            }
        }
        for (String watcherName : this.watcherRows.keySet()) {
            this.watcherListView.addView(this.watcherRows.get(watcherName));
        }
        // Enabled whenever at least one watcher row exists, however many are checked.
        this.openWatchButton.setEnabled(this.watcherRows.size() > 0);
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
                TextSizer.textSize + 2.0f, "Allow Watchers");
        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        label.setTextColor(ColorPalette.gray);
        row.addView(label);
        return row;
    }

    /**
     * Layer, panel and scene events refresh only for the current room id together with
     * roomMemberType 2; any other room or member type is ignored.
     */
    @Override
    public void dispatch(LayerHolder layerMsg) {
        if (layerMsg.value.roomId == LobbyManager.getCurrentRoom().request.roomId && layerMsg.value.roomMemberType == 2) {
            refreshWatchers();
        }
    }

    @Override
    public void onFrame(PanelHolder panelMsg) {
        if (panelMsg.value.roomId == LobbyManager.getCurrentRoom().request.roomId && panelMsg.value.roomMemberType == 2) {
            refreshWatchers();
        }
    }

    @Override
    public void dispatch(SceneHolder sceneMsg) {
        if (sceneMsg.value.roomId == LobbyManager.getCurrentRoom().request.roomId && sceneMsg.value.roomMemberType == 2) {
            refreshWatchers();
        }
    }

    /**
     * This event has no member type check; its count field is compared with the room id.
     */
    @Override
    public void dispatch(NamedIntHolder infoMsg) {
        if (infoMsg.count == LobbyManager.getCurrentRoom().request.roomId) {
            refreshWatchers();
        }
    }

    /**
     * Unsubscribing stops lobby events from refreshing a detached panel, and clearing the cache
     * makes a later refresh rebuild every row and read the allowed list again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
        this.watcherRows.clear();
    }
}
