/*
 * Shows the arena's rooms in a two-column grid under a small button bar, filtered by a mode picked
 * from a popup. The rooms come from ArenaManager.getRooms(): refreshRooms copies the subset
 * matching filterMode into the list backing the grid's adapter, notifies it, and updates the
 * filter button's icon. The view listens to ArenaManager; the no-argument event re-runs the
 * filter, while a room-list event swaps the Loading label for the grid. A second button toggles a
 * half-transparent results panel over the grid, and attach and detach register and unregister the
 * listeners.
 */
package com.albenix.estmeshmobile.client.room.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.ui.game.overlay.panel.results.table.ResultsPanel;
import com.albenix.estmeshmobile.client.game.EmptyRequest;
import com.albenix.estmeshmobile.client.game.RoomDetail;
import com.albenix.estmeshmobile.client.runtime.callbacks.CompletionListener;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.callbacks.SignalListener;
import com.albenix.estmeshmobile.client.runtime.callbacks.events.RoomListEvent;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.GridListView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ListPopup;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;

public final class RoomFilterView extends LinearContainer implements CompletionListener, SignalListener {
    private GridListView roomGrid;
    /**
     * Adapter over the rooms list below; it must exist before buildLayout hands it to the grid.
     */
    private final RoomAdapter roomAdapter;
    // 0 = all rooms, 1 = awaiting, 2 = full, 3 = empty
    private static int filterMode = 0;
    private TextLabel loadingLabel;
    /**
     * Holds only the filtered subset; refreshRooms clears and refills it in place so the adapter
     * keeps pointing at the same list object.
     */
    private final ArrayList<RoomDetail> rooms = new ArrayList<>();
    /**
     * Shows the icon of the current mode; created in buildLayout and swapped by refreshRooms.
     */
    private ScaledImageView filterIcon;
    private ListPopup filterPopup;
    /**
     * The four mode icons are loaded once here so refreshRooms can switch between them without
     * fetching them again.
     */
    private final Drawable iconAll;
    private final Drawable iconAwaiting;
    private final Drawable iconFull;
    private final Drawable iconEmpty;
    private final Drawable iconToggle;
    /**
     * Results panel shown and hidden by the second button of the bar; it starts hidden.
     */
    private ResultsPanel filterOverlay;

    public RoomFilterView(final Context context, final ViewGroup.LayoutParams params) {
        super(context, params, LinearLayout.VERTICAL);

        roomAdapter = new RoomAdapter(context, android.R.layout.simple_list_item_1, rooms);
        iconAll = DrawableProvider.getRoomFilterIcon(context);
        iconAwaiting = DrawableProvider.getRoomFilterAwaitingIcon(context);
        iconFull = DrawableProvider.getRoomFilterFullIcon(context);
        iconEmpty = DrawableProvider.getRoomFilterEmptyIcon(context);
        iconToggle = DrawableProvider.getRankBoardIcon(context);

        // Order matters: buildLayout needs the adapter and iconToggle, and refreshRooms sets the
        // image of filterIcon, which only exists once buildLayout has run.
        buildLayout(context);
        registerListeners();
        refreshRooms();
    }

    /**
     * Builds the modal popup anchored to the filter button, w pixels wide. List position equals
     * the filter mode value, so tapping row 2 sets filterMode to 2, shows only full rooms and
     * closes the popup.
     */
    private ListPopup createFilterPopup(final Context context, final View anchor, final int w) {
        final String[] options = new String[]{"Show All Rooms", "Show Awaiting Rooms", "Show Full Rooms", "Show Empty Rooms"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is built fresh: a 48 by 48 icon cell with 10 padding on every side, and
                // a label whose weight of 1 gives it the rest of the width.
                LinearContainer item = new LinearContainer(context, android.R.attr.buttonBarStyle);
                ScaledImageView icon = new ScaledImageView(context, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48.0), ScreenMetrics.toPixels(48.0)));
                icon.setPadding(ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0));
                TextLabel label = new TextLabel(context, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f), TextSizer.textSize + 2f, getItem(position));
                label.setPadding(ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(5.0));
                label.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                switch (position) {
                    case 0:
                        icon.setImageDrawable(DrawableProvider.getRoomFilterIcon(context));
                        break;
                    case 1:
                        icon.setImageDrawable(DrawableProvider.getRoomFilterAwaitingIcon(context));
                        break;
                    case 2:
                        icon.setImageDrawable(DrawableProvider.getRoomFilterFullIcon(context));
                        break;
                    case 3:
                        icon.setImageDrawable(DrawableProvider.getRoomFilterEmptyIcon(context));
                        break;
                    default:
                        icon.setImageDrawable(DrawableProvider.getRoomFilterIcon(context));
                        break;
                }
                item.addView(icon);
                item.addView(label);
                return item;
            }
        };
        final ListPopup lp = new ListPopup(context, adapter, anchor, w);
        lp.setModal(true);
        lp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every branch closes the popup; positions 0 to 3 first store the mode and
                // re-filter, so the grid and icon update before the popup disappears.
                switch (position) {
                    case 0:
                        filterMode = 0;
                        refreshRooms();
                        lp.dismiss();
                        break;
                    case 1:
                        filterMode = 1;
                        refreshRooms();
                        lp.dismiss();
                        break;
                    case 2:
                        filterMode = 2;
                        refreshRooms();
                        lp.dismiss();
                        break;
                    case 3:
                        filterMode = 3;
                        refreshRooms();
                        lp.dismiss();
                        break;
                    default:
                        lp.dismiss();
                        break;
                }
            }
        });
        return lp;
    }

    /**
     * Weights split this vertical view 0.1 to 0.9 between the button bar and the content; across
     * the top row, two 0.25 spaces flank the 0.5 bar, so the buttons sit in the middle half of the
     * width.
     */
    private void buildLayout(final Context context) {
        final LinearContainer buttonBarContainer = new LinearContainer(context, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.1f));
        buttonBarContainer.setPadding(0, ScreenMetrics.toPixels(4.0), ScreenMetrics.toPixels(4.0), 0);
        final LinearContainer buttonBar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f));
        buttonBar.setPadding(ScreenMetrics.toPixels(10.0), 0, ScreenMetrics.toPixels(10.0), 0);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setBackgroundColor(ColorPalette.amberAccent);

        final FrameContainer buttonFilter = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(90.0), LinearLayout.LayoutParams.MATCH_PARENT));
        buttonFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterPopup is assigned a few lines below; the listener only reads it when
                // tapped, after buildLayout has finished.
                filterPopup.show();
            }
        });
        filterIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(34.0), ScreenMetrics.toPixels(34.0), Gravity.CENTER));
        buttonFilter.addView(filterIcon);
        // The width comes from the measured text "Show Awaiting Rooms", the longest option, scaled
        // by 1.7 so the row has room beyond the text for the icon cell and padding.
        filterPopup = createFilterPopup(context, buttonFilter, (int) (ScreenMetrics.measureWidth(context, TextSizer.textSize + 2f, "Show Awaiting Rooms") * 1.7f));

        final FrameContainer buttonRank = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(90.0), LinearLayout.LayoutParams.MATCH_PARENT));
        buttonRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE and VISIBLE are set, so each tap flips the panel between hidden and
                // shown.
                filterOverlay.setVisibility(filterOverlay.getVisibility() == GONE ? VISIBLE : GONE);
            }
        });
        buttonRank.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(34.0), ScreenMetrics.toPixels(34.0), Gravity.CENTER), iconToggle));
        final Space padLeft = new Space(context);
        padLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f));
        final Space padRight = new Space(context);
        padRight.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f));

        buttonBar.addView(buttonFilter);
        buttonBar.addView(buttonRank);
        buttonBarContainer.addView(padLeft);
        buttonBarContainer.addView(buttonBar);
        buttonBarContainer.addView(padRight);

        final FrameContainer contentContainer = new FrameContainer(context, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.9f));
        loadingLabel = new TextLabel(context, TextSizer.textSize + 4f, "Loading...");
        loadingLabel.setGravity(Gravity.CENTER);

        // The Loading label, the grid and the results panel share one frame; visibility decides
        // which of the first two is seen.
        roomGrid = new GridListView(context, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), roomAdapter);
        roomGrid.setPadding(ScreenMetrics.toPixels(6.0), ScreenMetrics.toPixels(6.0), ScreenMetrics.toPixels(6.0), 0);
        roomGrid.setHorizontalSpacing(ScreenMetrics.toPixels(6.0));
        roomGrid.setVerticalSpacing(ScreenMetrics.toPixels(6.0));
        roomGrid.setNumColumns(2);

        // The start state is based on the unfiltered room count: when rooms are already known the
        // grid shows at once, otherwise Loading stays until a RoomListEvent arrives. A filter that
        // matches nothing still shows an empty grid, not Loading.
        if (ArenaManager.getRooms().size() > 0) {
            loadingLabel.setVisibility(GONE);
            roomGrid.setVisibility(VISIBLE);
        } else {
            loadingLabel.setVisibility(VISIBLE);
            roomGrid.setVisibility(GONE);
        }
        // The panel takes 0.75 × 0.95 = 0.7125 of the screen width and 0.9 × 0.9 = 0.81 of the
        // height, truncated to int; for a 1000 by 2000 screen that is 712 by 1620 pixels.
        filterOverlay = new ResultsPanel(context, new FrameLayout.LayoutParams((int) (0.75 * ScreenMetrics.screenWidth * 0.95), (int) (0.9 * ScreenMetrics.screenHeight * 0.9), Gravity.CENTER));
        // Alpha 128 out of 255 leaves the panel background about half opaque, so the grid shows
        // through.
        this.filterOverlay.getBackground().setAlpha(128);
        filterOverlay.setVisibility(GONE);
        contentContainer.addView(loadingLabel);
        contentContainer.addView(roomGrid);
        // Added last, after the label and grid, so it stacks above them when visible.
        contentContainer.addView(filterOverlay);
        addView(buttonBarContainer);
        addView(contentContainer);
    }

    private void registerListeners() {
        ArenaManager.addSignalListener(this);
        ArenaManager.addCompletionListener(this);
    }

    private void unregisterListeners() {
        ArenaManager.removeSignalListener(this);
        ArenaManager.removeCompletionListener(this);
    }

    /**
     * Re-filters from ArenaManager's current list and redraws the grid; a mode outside 0 to 3
     * yields an empty list and leaves the icon as it was.
     */
    private void refreshRooms() {
        rooms.clear();
        rooms.addAll(filterRooms());
        if (roomAdapter != null) {
            roomAdapter.notifyDataSetChanged();
        }
        switch (filterMode) {
            case 0:
                filterIcon.setImageDrawable(iconAll);
                break;
            case 1:
                filterIcon.setImageDrawable(iconAwaiting);
                break;
            case 2:
                filterIcon.setImageDrawable(iconFull);
                break;
            case 3:
                filterIcon.setImageDrawable(iconEmpty);
                break;
            default:
                break;
        }
    }

    /**
     * Each null slot in a room's players array counts as empty and each non-null one as a player.
     * For a four-slot room with two players, players is 2 and empty is 2, so it passes mode 1
     * only; all four taken passes mode 2; four nulls and no watchers passes mode 3. Mode 0 copies
     * the whole list, and any other value returns an empty list.
     */
    private ArrayList<RoomDetail> filterRooms() {
        ArrayList<RoomDetail> filteredRooms = new ArrayList<>();
        switch (filterMode) {
            case 0:
                filteredRooms = new ArrayList<>(ArenaManager.getRooms());
                break;

            case 1:
                for (RoomDetail r : ArenaManager.getRooms()) {
                    int players = 0;
                    int empty = 0;
                    for (int i = 0; i < r.players.length; i++) {
                        if (r.players[i] == null) {
                            empty++;
                        } else {
                            players++;
                        }
                    }
                    // Needs at least one seated player and one free slot, so both all-empty and
                    // all-full rooms are left out.
                    if (players > 0 && empty > 0) {
                        filteredRooms.add(r);
                    }
                }
                break;

            case 2:
                for (RoomDetail r : ArenaManager.getRooms()) {
                    int players = 0;
                    int empty = 0;
                    for (int i = 0; i < r.players.length; i++) {
                        if (r.players[i] == null) {
                            empty++;
                        } else {
                            players++;
                        }
                    }
                    // Needs exactly four players and no free slot; a five-slot array with every
                    // seat taken gives players 5, so that room is left out.
                    if (players == 4 && empty == 0) {
                        filteredRooms.add(r);
                    }
                }
                break;

            case 3:
                for (RoomDetail r : ArenaManager.getRooms()) {
                    int empty = 0;
                    for (int i = 0; i < r.players.length; i++) {
                        if (r.players[i] == null) {
                            empty++;
                        }
                    }
                    // Also requires no watchers, so a room with no players but some spectators
                    // does not count as empty.
                    if (empty == 4 && r.watchers.size() == 0) {
                        filteredRooms.add(r);
                    }
                }
                break;
        }
        return filteredRooms;
    }

    @Override
    public void onEvent() {
        // Re-filters on every update, so the grid follows ArenaManager's list while the chosen
        // mode stays the same.
        refreshRooms();
    }

    @Override
    public void onEvent(RoomListEvent event) {
        // Only swaps visibility; the grid's contents come from refreshRooms, not from this event.
        roomGrid.setVisibility(VISIBLE);
        loadingLabel.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for updates again after a detach, then asks for a fresh room list each time the
        // view is attached.
        registerListeners();
        ArenaManager.sendEmptyRequest(new EmptyRequest());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration done in the constructor or on attach.
        unregisterListeners();
    }
}
