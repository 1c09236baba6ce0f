/*
 * Shows the lobby's rooms in a two-column grid under a bar with a filter button and a search
 * button, and keeps that grid in step with LobbyManager. The constructor builds the views,
 * registers as a FrameListener and Trigger, then fills the list. LobbyManager can later call run()
 * to re-apply the filter and dispatch() to swap the loading label for the grid. The chosen filter
 * lives in a static field, so every instance shares it and it outlives a rebuilt view. Picking a
 * popup entry sets that field, re-filters and changes the filter button's icon.
 */
package com.albenix.estmeshmobile.client.rooms.filter;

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

import com.albenix.estmeshmobile.client.messages2.EmptyRequest;
import com.albenix.estmeshmobile.client.messages2.RoomDetails;
import com.albenix.estmeshmobile.client.game.cards.ui.table.overlay.stats.StatsPanel;
import com.albenix.estmeshmobile.client.runtime.callback.FrameListener;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.callback.Trigger;
import com.albenix.estmeshmobile.client.runtime.holder2.FrameHolder;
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
import java.util.Iterator;

/**
 * Room list screen: a control bar with filter and search buttons above a two-column room grid. It
 * registers with RoomManager in the constructor and on attach, and unregisters on detach.
 */
public final class RoomListView extends LinearContainer implements Trigger, FrameListener {
    /**
     * 0 shows all rooms, 1 awaiting, 2 full and 3 empty. These match the popup positions and the
     * switches in refreshRooms and filterRooms.
     */
    private static int filterMode = 0;
    /**
     * roomAdapter is given this list, so refreshRooms clears and refills it in place rather than
     * replacing the reference.
     */
    private final ArrayList<RoomDetails> rooms = new ArrayList();
    private final RoomAdapter roomAdapter;
    private final Drawable allRoomsIcon;
    private final Drawable awaitingRoomsIcon;
    private final Drawable fullRoomsIcon;
    private final Drawable emptyRoomsIcon;
    private final Drawable searchIcon;
    private ScaledImageView filterIcon;
    private ListPopup filterPopup;
    private GridListView roomGrid;
    private TextLabel loadingLabel;
    private StatsPanel searchOverlay;

    public RoomListView(Context context, ViewGroup.LayoutParams layoutParams) {
        super(context, layoutParams, 1);
        this.roomAdapter = new RoomAdapter(context, android.R.layout.simple_list_item_1, this.rooms);
        this.allRoomsIcon = DrawableProvider.getRoomFilterIcon(context);
        this.awaitingRoomsIcon = DrawableProvider.getRoomFilterAwaitingIcon(context);
        this.fullRoomsIcon = DrawableProvider.getRoomFilterFullIcon(context);
        this.emptyRoomsIcon = DrawableProvider.getRoomFilterEmptyIcon(context);
        this.searchIcon = DrawableProvider.getRankBoardIcon(context);
        // buildLayout must run before refreshRooms, because refreshRooms writes to filterIcon.
        // roomAdapter must exist before buildLayout hands it to the grid.
        buildLayout(context);
        registerListeners();
        refreshRooms();
    }

    private ListPopup createFilterPopup(final Context context, View anchorView, int width) {
        // Array order matters: index 0 to 3 is both the icon choice in getView and the filterMode
        // value set on click.
        String[] filterOptions = new String[]{"Show All Rooms", "Show Awaiting Rooms", "Show Full Rooms", "Show Empty Rooms"};
        ArrayAdapter<String> popupAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, filterOptions) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each popup row is built fresh on every call.
                LinearContainer container = new LinearContainer(context, android.R.attr.buttonBarStyle);
                // A 48-square icon with 10 of padding on every side leaves a 28-square area for
                // the drawable.
                ScaledImageView iconView = new ScaledImageView(context, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48.0), ScreenMetrics.toPixels(48.0)));
                iconView.setPadding(ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(10.0));
                // Width 0 with weight 1 lets the label take whatever width the icon leaves.
                TextLabel label = new TextLabel(context, new LinearLayout.LayoutParams(0, -1, 1.0f), TextSizer.textSize + 2.0f, this.getItem(position));
                label.setPadding(ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(5.0), ScreenMetrics.toPixels(10.0), ScreenMetrics.toPixels(5.0));
                label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // Any position outside 1 to 3 falls through to the all-rooms icon.
                switch (position) {
                    case 1:
                        iconView.setImageDrawable(DrawableProvider.getRoomFilterAwaitingIcon(context));
                        break;
                    case 2:
                        iconView.setImageDrawable(DrawableProvider.getRoomFilterFullIcon(context));
                        break;
                    case 3:
                        iconView.setImageDrawable(DrawableProvider.getRoomFilterEmptyIcon(context));
                        break;
                    case 0:
                    default:
                        iconView.setImageDrawable(DrawableProvider.getRoomFilterIcon(context));
                }
                container.addView(iconView);
                container.addView(label);
                return container;
            }
        };
        final ListPopup popup = new ListPopup(context, popupAdapter, anchorView, width);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 set filterMode to the same number, refresh and close; any other
                // position only closes. For example, tapping "Show Full Rooms" at position 2 sets
                // filterMode to 2, so filterRooms keeps only fully seated rooms and the button
                // shows fullRoomsIcon.
                switch (position) {
                    case 1:
                        filterMode = 1;
                        RoomListView.this.refreshRooms();
                        popup.dismiss();
                        break;
                    case 2:
                        filterMode = 2;
                        RoomListView.this.refreshRooms();
                        popup.dismiss();
                        break;
                    case 3:
                        filterMode = 3;
                        RoomListView.this.refreshRooms();
                        popup.dismiss();
                        break;
                    case 0:
                        filterMode = 0;
                        RoomListView.this.refreshRooms();
                        popup.dismiss();
                        break;
                    default:
                        popup.dismiss();
                }
            }
        });
        return popup;
    }

    private void buildLayout(Context context) {
        // Height 0 with weight 0.1 gives the bar a tenth of this view's height; contentFrame takes
        // the other 0.9.
        LinearContainer controlBar = new LinearContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.1f));
        controlBar.setPadding(0, ScreenMetrics.toPixels(4.0), ScreenMetrics.toPixels(4.0), 0);
        LinearContainer buttonBar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(0, -1, 0.5f));
        buttonBar.setPadding(ScreenMetrics.toPixels(10.0), 0, ScreenMetrics.toPixels(10.0), 0);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setBackgroundColor(ColorPalette.amberAccent);
        FrameContainer filterButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(90.0), -1));
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterPopup is assigned a few lines below, but this only runs on a click, after
                // construction has finished.
                RoomListView.this.filterPopup.show();
            }
        });
        // Gravity 17 is CENTER, so the 34-square icon sits in the middle of the 90-wide button.
        this.filterIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(34.0), ScreenMetrics.toPixels(34.0), 17));
        filterButton.addView(this.filterIcon);
        // The popup is sized from the longest option text. For example, a measured width of 200 px
        // gives 200 × 1.7 = 340 px.
        int widestItemWidth = (int) (ScreenMetrics.measureWidth(context, TextSizer.textSize + 2.0f, "Show Awaiting Rooms") * 1.7f);
        this.filterPopup = createFilterPopup(context, filterButton, widestItemWidth);
        FrameContainer searchButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(90.0), -1));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between GONE and VISIBLE; any state other than GONE, INVISIBLE included,
                // becomes GONE.
                RoomListView.this.searchOverlay.setVisibility(RoomListView.this.searchOverlay.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        ScaledImageView searchIconView = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(34.0), ScreenMetrics.toPixels(34.0), 17), this.searchIcon);
        searchButton.addView(searchIconView);
        // Two 0.25-weight spaces around the 0.5-weight button bar keep the buttons in the middle
        // half of the width.
        Space leftSpace = new Space(context);
        leftSpace.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 0.25f));
        Space rightSpace = new Space(context);
        rightSpace.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 0.25f));
        buttonBar.addView(filterButton);
        buttonBar.addView(searchButton);
        controlBar.addView(leftSpace);
        controlBar.addView(buttonBar);
        controlBar.addView(rightSpace);
        FrameContainer contentFrame = new FrameContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.9f));
        this.loadingLabel = new TextLabel(context, TextSizer.textSize + 4.0f, "Loading...");
        this.loadingLabel.setGravity(Gravity.CENTER);
        // The label, grid and overlay share one FrameLayout. Added in that order, the search
        // overlay draws on top of the grid.
        this.roomGrid = new GridListView(context, new FrameLayout.LayoutParams(-1, -1), this.roomAdapter);
        this.roomGrid.setPadding(ScreenMetrics.toPixels(6.0), ScreenMetrics.toPixels(6.0), ScreenMetrics.toPixels(6.0), 0);
        this.roomGrid.setHorizontalSpacing(ScreenMetrics.toPixels(6.0));
        this.roomGrid.setVerticalSpacing(ScreenMetrics.toPixels(6.0));
        this.roomGrid.setNumColumns(2);
        // The starting state depends on whether LobbyManager already holds any rooms at all,
        // before filtering. When it holds none, the label shows until dispatch reveals the grid.
        if (LobbyManager.getRooms().size() > 0) {
            this.loadingLabel.setVisibility(View.GONE);
            this.roomGrid.setVisibility(View.VISIBLE);
        } else {
            this.loadingLabel.setVisibility(View.VISIBLE);
            this.roomGrid.setVisibility(View.GONE);
        }
        // For example, a 1000 × 600 screen gives 1000 × 0.75 × 0.95 = 712 wide and 600 × 0.9 × 0.9
        // = 486 high, truncated to int.
        int overlayWidth = (int) (ScreenMetrics.screenWidth * 0.75 * 0.95);
        int overlayHeight = (int) (ScreenMetrics.screenHeight * 0.9 * 0.9);
        this.searchOverlay = new StatsPanel(context, new FrameLayout.LayoutParams(overlayWidth, overlayHeight, Gravity.CENTER));
        // An alpha of 128 out of 255 draws the panel background at about half opacity.
        this.searchOverlay.getBackground().setAlpha(128);
        this.searchOverlay.setVisibility(View.GONE);
        contentFrame.addView(this.loadingLabel);
        contentFrame.addView(this.roomGrid);
        contentFrame.addView(this.searchOverlay);
        addView(controlBar);
        addView(contentFrame);
    }

    private void registerListeners() {
        LobbyManager.addFrameListener(this);
        LobbyManager.addTrigger(this);
    }

    private void unregisterListeners() {
        LobbyManager.removeFrameListener(this);
        LobbyManager.removeTrigger(this);
    }

    private void refreshRooms() {
        // Clearing and refilling the list the adapter holds, then calling notifyDataSetChanged, is
        // what makes the grid redraw.
        this.rooms.clear();
        this.rooms.addAll(filterRooms());
        if (this.roomAdapter != null) {
            this.roomAdapter.notifyDataSetChanged();
        }
        // The icon follows filterMode; an unknown value leaves the current icon in place.
        switch (filterMode) {
            case 1:
                this.filterIcon.setImageDrawable(this.awaitingRoomsIcon);
                break;
            case 2:
                this.filterIcon.setImageDrawable(this.fullRoomsIcon);
                break;
            case 3:
                this.filterIcon.setImageDrawable(this.emptyRoomsIcon);
                break;
            case 0:
                this.filterIcon.setImageDrawable(this.allRoomsIcon);
                break;
            default:
                break;
        }
    }

    // 1: rooms with both players and free seats, 2: all four seats taken, 3: no players and no watchers
    private ArrayList<RoomDetails> filterRooms() {
        // A new list is built on every call. Case 0 copies LobbyManager's list, and an unknown
        // filterMode returns an empty list.
        ArrayList filteredRooms = new ArrayList();
        RoomDetails room;
        Iterator roomIterator;
        int i;
        switch (filterMode) {
            case 1:
                roomIterator = LobbyManager.getRooms().iterator();

                while (roomIterator.hasNext()) {
                    room = (RoomDetails) roomIterator.next();
                    int emptySlotCount = 0;
                    int occupiedSlotCount = 0;

                    // A null entry in players counts as a free seat; any other entry counts as a
                    // seated player.
                    for (i = 0; i < room.players.length; ++i) {
                        if (room.players[i] == null) {
                            ++emptySlotCount;
                        } else {
                            ++occupiedSlotCount;
                        }
                    }

                    if (occupiedSlotCount > 0 && emptySlotCount > 0) {
                        filteredRooms.add(room);
                    }
                }
                break;
            case 2:
                roomIterator = LobbyManager.getRooms().iterator();

                while (roomIterator.hasNext()) {
                    room = (RoomDetails) roomIterator.next();
                    int emptySlotCount = 0;
                    int occupiedSlotCount = 0;

                    for (i = 0; i < room.players.length; ++i) {
                        if (room.players[i] == null) {
                            ++emptySlotCount;
                        } else {
                            ++occupiedSlotCount;
                        }
                    }

                    // Requires exactly four seated players and no free seat. For example, a
                    // players array of length 4 with one null gives 3 and 1, so the room is left
                    // out.
                    if (occupiedSlotCount == 4 && emptySlotCount == 0) {
                        filteredRooms.add(room);
                    }
                }
                break;
            case 3:
                roomIterator = LobbyManager.getRooms().iterator();

                while (roomIterator.hasNext()) {
                    room = (RoomDetails) roomIterator.next();
                    int emptySlotCount = 0;

                    // Only free seats are counted here; seated players are not tallied.
                    for (i = 0; i < room.players.length; ++i) {
                        if (room.players[i] == null) {
                            ++emptySlotCount;
                        }
                    }

                    // Exactly four null seats and an empty watchers list. A room with no players
                    // but one watcher is left out.
                    if (emptySlotCount == 4 && room.watchers.size() == 0) {
                        filteredRooms.add(room);
                    }
                }
                break;
            case 0:
                filteredRooms = new ArrayList(LobbyManager.getRooms());
                break;
            default:
                break;
        }
        return filteredRooms;
    }

    @Override
    public void run() {
        refreshRooms();
    }

    @Override
    public void dispatch(FrameHolder frameHolder) {
        this.roomGrid.setVisibility(View.VISIBLE);
        this.loadingLabel.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
        LobbyManager.sendEmptyRequest(new EmptyRequest());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
