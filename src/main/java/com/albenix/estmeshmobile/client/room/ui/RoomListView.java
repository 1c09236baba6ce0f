/*
 * Shows the room list as a two-column grid under a top bar with two buttons: one opens a filter
 * menu, the other shows or hides a semi-transparent scoreboard panel over the grid. Rooms come
 * from MatchManager. refreshRooms copies the subset chosen by filterMode into the list backing the
 * adapter and updates the filter button's icon; it runs at construction, on each rooms-changed
 * callback and after a filter is picked. A loading label takes the grid's place until rooms exist
 * or a room-list event arrives. The view registers with MatchManager when built, unregisters on
 * detach and sends an EmptyAck on each attach.
 */
package com.albenix.estmeshmobile.client.room.ui;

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

import com.albenix.estmeshmobile.client.protocol.messages.EmptyAck;
import com.albenix.estmeshmobile.client.protocol.messages.RoomSummary;
import com.albenix.estmeshmobile.client.game.cards.views.board.overlay.ranking.ScoreboardView;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.listener.RoomListListener;
import com.albenix.estmeshmobile.client.runtime.listener.RoomsChangedListener;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.listener.event.RoomListEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.GridListView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ListPopup;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;

public final class RoomListView extends LinearContainer implements RoomsChangedListener, RoomListListener {
    private final RoomAdapter adapter;
    /**
     * Backing list of the adapter; refreshRooms clears and refills it in place, so the adapter
     * keeps working on the same list object.
     */
    private final ArrayList<RoomSummary> rooms = new ArrayList<RoomSummary>();
    private TextLabel loadingLabel;
    private GridListView roomGrid;
    private ScoreboardView detailPanel;
    private ScaledImageView filterIcon;
    private ListPopup filterPopup;
    /**
     * Static, so the chosen filter is shared by every instance and outlives this view; 0 all, 1
     * awaiting, 2 full, 3 empty, matching the popup positions and the cases in filterRooms.
     */
    private static int filterMode = 0;
    private final Drawable allIcon;
    private final Drawable awaitingIcon;
    private final Drawable fullIcon;
    private final Drawable emptyIcon;
    private final Drawable toggleIcon;

    public RoomListView(Context context, ViewGroup.LayoutParams layoutParams) {
        super(context, layoutParams, LinearLayout.VERTICAL);
        // Created before buildViews because the grid is built around this adapter.
        adapter = new RoomAdapter(context, android.R.layout.simple_list_item_1, rooms);

        allIcon = DrawableProvider.getRoomFilterIcon(context);
        awaitingIcon = DrawableProvider.getRoomFilterAwaitingIcon(context);
        fullIcon = DrawableProvider.getRoomFilterFullIcon(context);
        emptyIcon = DrawableProvider.getRoomFilterEmptyIcon(context);
        toggleIcon = DrawableProvider.getRankBoardIcon(context);

        // buildViews must run before refreshRooms, which sets the image on the filterIcon created
        // there.
        buildViews(context);
        registerListeners();
        refreshRooms();
    }

    /**
     * Builds the filter menu anchored to the given view; each row shows an icon and a label for
     * one filter, and picking a row stores its position as filterMode.
     */
    private ListPopup createFilterPopup(final Context context, final View anchor, final int pxWidth) {

        String[] filters = new String[]{
            "Show All Rooms",
            "Show Awaiting Rooms",
            "Show Full Rooms",
            "Show Empty Rooms"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, filters) {
            @Override
            public View getView(final int index, View convertView, final ViewGroup parent) {
                // Rows are rebuilt on every call instead of reusing convertView; the icon chosen
                // below follows the row index, with the all-rooms icon as the fallback.
                LinearContainer container = new LinearContainer(context, android.R.attr.buttonBarStyle);

                ScaledImageView imageIndicator = new ScaledImageView(context, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(48), ScreenMetrics.toPixels(48)));

                imageIndicator.setPadding(
                        ScreenMetrics.toPixels(10),
                        ScreenMetrics.toPixels(10),
                        ScreenMetrics.toPixels(10),
                        ScreenMetrics.toPixels(10));

                // Width 0 with weight 1 lets the text take all the row width left beside the 48 dp
                // icon.
                TextLabel filterText = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1), TextSizer.textSize + 2, getItem(index));
                filterText.setPadding(
                        ScreenMetrics.toPixels(10),
                        ScreenMetrics.toPixels(5),
                        ScreenMetrics.toPixels(10),
                        ScreenMetrics.toPixels(5));

                filterText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                switch (index) {
                    case 0:
                        imageIndicator.setImageDrawable(DrawableProvider.getRoomFilterIcon(context));
                        break;
                    case 1:
                        imageIndicator.setImageDrawable(DrawableProvider.getRoomFilterAwaitingIcon(context));
                        break;
                    case 2:
                        imageIndicator.setImageDrawable(DrawableProvider.getRoomFilterFullIcon(context));
                        break;
                    case 3:
                        imageIndicator.setImageDrawable(DrawableProvider.getRoomFilterEmptyIcon(context));
                        break;
                    default:
                        imageIndicator.setImageDrawable(DrawableProvider.getRoomFilterIcon(context));
                        break;
                }

                container.addView(imageIndicator);
                container.addView(filterText);

                return container;
            }
        };

        final ListPopup popup = new ListPopup(context, adapter, anchor, pxWidth);
        popup.setModal(true);

        // Specify the list item click listener
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 each become filterMode before the refresh, so the list and the
                // icon change together; any other position only closes the popup and keeps the
                // current filter.
                switch (position) {
                    case 0:
                        filterMode = 0;
                        refreshRooms();
                        popup.dismiss();
                        break;
                    case 1:
                        filterMode = 1;
                        refreshRooms();
                        popup.dismiss();
                        break;
                    case 2:
                        filterMode = 2;
                        refreshRooms();
                        popup.dismiss();
                        break;
                    case 3:
                        filterMode = 3;
                        refreshRooms();
                        popup.dismiss();
                        break;
                    default:
                        popup.dismiss();
                        break;
                }
            }
        });
        return popup;
    }

    private void buildViews(final Context context) {
        // Top bar and grid container split the height 0.1 to 0.9 by weight.
        LinearContainer topBar = new LinearContainer(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, .1f));
        topBar.setPadding(0, ScreenMetrics.toPixels(4), ScreenMetrics.toPixels(4), 0);

        // With a 0.25-weight spacer on each side, this 0.5-weight group sits centred in the top
        // bar at half its width.
        LinearContainer menuGroup = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, .5f));
        menuGroup.setPadding(ScreenMetrics.toPixels(10), 0, ScreenMetrics.toPixels(10), 0);
        menuGroup.setGravity(Gravity.CENTER);
        menuGroup.setBackgroundColor(ColorPalette.amberAccent);

        FrameContainer filterToggle = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(90), LinearLayout.LayoutParams.MATCH_PARENT));

        filterToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filterPopup is assigned further down in buildViews; this listener runs only on a
                // click, after construction has finished.
                filterPopup.show();
            }
        });
        filterIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(34),
                ScreenMetrics.toPixels(34), Gravity.CENTER));

        filterToggle.addView(filterIcon);

        // Popup width is 1.7 times the measured width of the longest of the four filter labels at
        // the row text size; a measured 200 px gives 340 px.
        filterPopup = createFilterPopup(context, filterToggle, (int) (ScreenMetrics.measureWidth(context, TextSizer.textSize + 2, "Show Awaiting Rooms") * 1.7f));

        FrameContainer detailToggle = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(ScreenMetrics.toPixels(90), LinearLayout.LayoutParams.MATCH_PARENT));

        detailToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any visibility other than GONE, INVISIBLE included, counts as shown and switches
                // to GONE.
                detailPanel.setVisibility(detailPanel.getVisibility() == View.GONE ? VISIBLE : GONE);
            }
        });
        detailToggle.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(
                ScreenMetrics.toPixels(34),
                ScreenMetrics.toPixels(34), Gravity.CENTER), toggleIcon));

        Space buttonSpacer = new Space(context);
        buttonSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, .25f));
        Space rightSpacer = new Space(context);
        rightSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, .25f));

        menuGroup.addView(filterToggle);
        menuGroup.addView(detailToggle);
        topBar.addView(buttonSpacer);
        topBar.addView(menuGroup);
        topBar.addView(rightSpacer);

        FrameContainer gridContainer = new FrameContainer(context, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, .9f));

        loadingLabel = new TextLabel(context, TextSizer.textSize + 4, "Loading...");
        loadingLabel.setGravity(Gravity.CENTER);
        roomGrid = new GridListView(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), adapter);
        // Set Padding
        roomGrid.setPadding(
                ScreenMetrics.toPixels(6),
                ScreenMetrics.toPixels(6),
                ScreenMetrics.toPixels(6),
                0);
        roomGrid.setHorizontalSpacing(ScreenMetrics.toPixels(6));
        roomGrid.setVerticalSpacing(ScreenMetrics.toPixels(6));
        // Two columns with 6 dp gaps; bottom padding stays 0.
        roomGrid.setNumColumns(2);
        // The loading label shows only while RoomManager has no rooms yet. onRoomList later replaces
        // it with the grid.
        if (MatchManager.getRooms().size() > 0) {
            loadingLabel.setVisibility(GONE);
            roomGrid.setVisibility(VISIBLE);
        } else {
            loadingLabel.setVisibility(VISIBLE);
            roomGrid.setVisibility(GONE);
        }

        // Sized to 95% of three quarters of the screen width and 90% of 90% of its height, centred
        // over the grid; a 1000 by 800 px screen gives 712 by 648 px after the int casts truncate.
        detailPanel = new ScoreboardView(context, new FrameLayout.LayoutParams((int) ((ScreenMetrics.screenWidth * .75) * .95), (int) ((ScreenMetrics.screenHeight * .9) * .9), Gravity.CENTER));
        // Alpha 128 out of 255 lets the grid show through at about half strength.
        detailPanel.getBackground().setAlpha(128);
        detailPanel.setVisibility(GONE);
        // The panel is added last, so it draws on top of the label and the grid in the frame.
        gridContainer.addView(loadingLabel);
        gridContainer.addView(roomGrid);
        gridContainer.addView(detailPanel);

        addView(topBar);
        addView(gridContainer);
    }

    private void registerListeners() {
        MatchManager.addRoomListListener(this);
        MatchManager.addRoomsChangedListener(this);
    }

    private void unregisterListeners() {
        MatchManager.removeRoomListListener(this);
        MatchManager.removeRoomsChangedListener(this);
    }

    /**
     * Refills the backing list, then picks the button icon for the current filterMode; a
     * filterMode outside 0 to 3 leaves the icon as it was.
     */
    private void refreshRooms() {
        rooms.clear();
        rooms.addAll(filterRooms());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        switch (filterMode) {
            case 0:
                filterIcon.setImageDrawable(allIcon);
                break;
            case 1:
                filterIcon.setImageDrawable(awaitingIcon);
                break;
            case 2:
                filterIcon.setImageDrawable(fullIcon);
                break;
            case 3:
                filterIcon.setImageDrawable(emptyIcon);
                break;
        }
    }

    /**
     * Returns a new list on each call, scanning MatchManager.getRooms() and counting null player
     * slots as open seats; a filterMode outside 0 to 3 yields an empty list.
     */
    private ArrayList<RoomSummary> filterRooms() {
        ArrayList<RoomSummary> filtered = new ArrayList<RoomSummary>();
        switch (filterMode) {
            case 0://Show All Rooms
                filtered = new ArrayList<RoomSummary>(MatchManager.getRooms());
                break;
            case 1://Show Awaiting Rooms
                for (RoomSummary room : MatchManager.getRooms()) {
                    int current = 0;
                    int open = 0;
                    for (int s = 0; s < room.players.length; s++) {
                        if (room.players[s] == null) {
                            open++;
                        } else {
                            current++;
                        }
                    }
                    // Awaiting means at least one seated player and at least one free seat:
                    // players [A, null, B, null] gives current 2 and open 2 and is kept, while
                    // four nulls is not.
                    if (current > 0 && open > 0) {
                        filtered.add(room);
                    }
                }
                break;
            case 2://Show Full Rooms
                for (RoomSummary room : MatchManager.getRooms()) {
                    int current = 0;
                    int open = 0;
                    for (int s = 0; s < room.players.length; s++) {
                        if (room.players[s] == null) {
                            open++;
                        } else {
                            current++;
                        }
                    }
                    // Needs exactly four seated players and no free seat, so a room whose players
                    // array is not four long never counts as full.
                    if (current == 4 && open == 0) {
                        filtered.add(room);
                    }
                }
                break;
            case 3://Show Empty Rooms
                for (RoomSummary room : MatchManager.getRooms()) {
                    int open = 0;
                    for (int s = 0; s < room.players.length; s++) {
                        if (room.players[s] == null) {
                            open++;
                        }
                    }
                    // Empty needs four free seats and no watchers; a room of four nulls with one
                    // watcher is left out.
                    if (open == 4 && room.watchers.size() == 0) {
                        filtered.add(room);
                    }
                }
                break;
        }
        return filtered;
    }

    @Override
    public void onRoomsChanged() {
        refreshRooms();
    }

    @Override
    public void onRoomList(RoomListEvent event) {
        // Shows the grid on any room-list event, whatever it holds, even if the filtered list is
        // empty.
        roomGrid.setVisibility(VISIBLE);
        loadingLabel.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sent on every attach, not only the first.
        MatchManager.sendEmptyAck(new EmptyAck());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops MatchManager from calling back into a detached view; registration happens once, in
        // the constructor.
        unregisterListeners();
    }
}
