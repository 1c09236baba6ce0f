package com.albenix.estmeshmobile.client.game.cards.views.board.overlay.ranking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.messages.RankEntry;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.events2.OpenListener;
import com.albenix.estmeshmobile.client.runtime.events2.holder.RankBoardResultEvent;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;

/**
 * ScoreboardView
 *
 * A vertical scoreboard UI component that displays player rankings and statistics.
 * Automatically updates when ChatSession delivers new ranking data.
 *
 * Features:
 * - Scrollable table with ranked player rows
 * - Header row with column labels
 * - Button bar: two buttons hand a snapshot of the table to RoomManager, the third closes the view
 */
public class ScoreboardView extends LinearContainer implements OpenListener {

    // --- UI Components ---
    private LinearContainer headerRow;
    /**
     * Holds only the ranked rows; it is cleared and refilled on every onOpen, while the header row
     * stays.
     */
    private LinearContainer rowContainer;

    // --- Icons for button bar ---
    private final Drawable sortIcon;
    private final Drawable reloadIcon;
    private final Drawable closeIcon;

    /**
     * Constructor for ScoreboardView.
     *
     * Initializes the scoreboard with all UI components and registers for ChatSession listener.
     *
     * @param context Context - the application context
     * @param params ViewGroup.LayoutParams - layout parameters for sizing
     */
    public ScoreboardView(Context context, ViewGroup.LayoutParams params) {
        // Vertical, so the scrolling table sits above the button bar.
        super(context, params, LinearLayout.VERTICAL);

        // Initialize icons for button bar
        sortIcon = DrawableProvider.getShareIcon(context);
        reloadIcon = DrawableProvider.getSaveIcon(context);
        closeIcon = DrawableProvider.getCloseIcon(context);

        // The layout is built before registering so that rowContainer exists when the first onOpen
        // arrives; the button bar also needs the icons loaded above.
        buildLayout(context);
        registerListeners();
    }

    private void registerListeners() {
        ChatSession.addChatListener(this);
    }

    private void buildLayout(Context context) {
        setBackgroundColor(ColorPalette.amberAccent);

        int padding = ScreenMetrics.toPixels(2);
        setPadding(padding, padding, padding, padding);

        addView(buildTable(context));
        addView(buildButtonBar(context));
    }

    /**
     * Populates the scoreboard with ranked player rows.
     *
     * Clears existing rows and rebuilds from the provided list.
     * Called when ChatSession delivers ranking data via OpenListener.
     *
     * @param entries ArrayList<RankEntry> - list of player rankings to display
     */
    private void populateRows(ArrayList<RankEntry> entries) {
        clearRows();

        // A null or empty list leaves only the header, since clearRows has already run.
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                RankEntry e = entries.get(i);

                // Rank is 1-based. Average is score / rounds; power is score / (rounds * 3) * 100.
                // Example: score 8 over 4 rounds gives average 2 and power 66.67, and an average
                // of 3 gives power 100.
                ScoreRowView row = new ScoreRowView(
                        getContext(),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                        (i + 1),
                        e.userName,
                        e.playedRounds,
                        e.score,
                        (e.playedRounds == 0 ? 0 : e.score / e.playedRounds),
                        (e.playedRounds == 0 ? 0 : (e.score / (e.playedRounds * 3.0f)) * 100)
                );

                rowContainer.addView(row);
            }
        }
    }

    /**
     * Unregisters all listeners when detached from window.
     *
     * Called from onDetachedFromWindow.
     */
    private void unregisterListeners() {
        ChatSession.removeChatListener(this);
    }

    /**
     * Draws the given layout into a new bitmap of the same size.
     *
     * Used by the first two buttons in the button bar.
     *
     * @param layout LinearLayout - the layout to capture as bitmap
     * @return Bitmap - the captured bitmap
     */
    private static Bitmap captureBitmap(LinearLayout layout) {

        // Sized to the layout's current size, so it must already be laid out: Bitmap.createBitmap
        // throws for a width or height of 0. ARGB_8888 costs 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Lay out again with the current bounds before drawing
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());

        layout.draw(canvas);

        return bitmap;
    }

    // ================= UI SECTIONS =================

    /**
     * Builds the scrollable table containing header and rows.
     *
     * Creates a ScrollContainer with a header row and row container.
     *
     * @param context Context - the application context
     * @return ScrollContainer - the built table container
     */
    private ScrollContainer buildTable(Context context) {
        // Height 0 with weight 1 makes the table take all the height left after the fixed 48dp
        // button bar.
        ScrollContainer scroll = new ScrollContainer(context, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // Despite its name, this is the single child of the scroll container and wraps both the
        // header and the rows, so the header scrolls with them and captureBitmap(headerRow) draws
        // both.
        headerRow = new LinearContainer(context, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
        rowContainer = new LinearContainer(context, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);

        headerRow.addView(buildHeaderRow(context));
        headerRow.addView(rowContainer);

        scroll.addView(headerRow);
        return scroll;
    }

    /**
     * Builds the header row with column labels.
     *
     * Columns: R (rank), User Name, Played Rounds, Total Score, Average Score, Power
     *
     * @param context Context - the application context
     * @return LinearContainer - the header row
     */
    private LinearContainer buildHeaderRow(Context context) {
        // Column weights 0.08 + 0.26 + 0.18 * 3 + 0.12 sum to 1; they must match ScoreRowView for
        // the header to line up with the data columns.
        LinearContainer row = new LinearContainer(context, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int padLr = ScreenMetrics.toPixels(5);
        int padTb = ScreenMetrics.toPixels(5);

        TextLabel r = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.08F), TextSizer.textSize, "R");
        r.setPadding(0, padLr, 0, padTb);
        r.setGravity(Gravity.CENTER);
        r.setBackgroundColor(ColorPalette.cornflowerBlue);
        r.setTextColor(ColorPalette.white);

        TextLabel name = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.26F), TextSizer.textSize, "User Name");
        name.setPadding(0, padLr, 0, padTb);
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(ColorPalette.royalBlue);
        name.setTextColor(ColorPalette.white);

        TextLabel played = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, "Played Rounds");
        played.setPadding(0, padLr, 0, padTb);
        played.setGravity(Gravity.CENTER);
        played.setBackgroundColor(ColorPalette.cornflowerBlue);
        played.setTextColor(ColorPalette.white);

        TextLabel score = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, "Total Score");
        score.setPadding(0, padLr, 0, padTb);
        score.setGravity(Gravity.CENTER);
        score.setBackgroundColor(ColorPalette.royalBlue);
        score.setTextColor(ColorPalette.white);

        TextLabel avg = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, "Average Score");
        avg.setPadding(0, padLr, 0, padTb);
        avg.setGravity(Gravity.CENTER);
        avg.setBackgroundColor(ColorPalette.cornflowerBlue);
        avg.setTextColor(ColorPalette.white);

        TextLabel power = new TextLabel(context, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.12F), TextSizer.textSize, "Power");
        power.setPadding(0, padLr, 0, padTb);
        power.setGravity(Gravity.CENTER);
        power.setBackgroundColor(ColorPalette.white);
        power.setTextColor(ColorPalette.royalBlue);

        row.addView(r);
        row.addView(name);
        row.addView(played);
        row.addView(score);
        row.addView(avg);
        row.addView(power);

        return row;
    }

    /**
     * Clears all score rows from the container.
     *
     * Used before populating new data.
     */
    private void clearRows() {
        rowContainer.removeAllViews();
    }

    /**
     * Builds the button bar: two buttons hand a snapshot of the table to RoomManager,
     * the third hides the view.
     *
     * @param context Context - the application context
     * @return LinearContainer - the button bar
     */
    private LinearContainer buildButtonBar(Context context) {
        // Fixed 48dp height; the table above fills the remaining space by weight.
        LinearContainer bar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48)));

        bar.setBackgroundColor(ColorPalette.orange);

        FrameContainer btnShare = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken at click time, so it shows the rows from the most recent
                // onOpen.
                MatchManager.broadcastAvatar(captureBitmap(headerRow));
            }
        });
        btnShare.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30), ScreenMetrics.toPixels(30), Gravity.CENTER), sortIcon));

        FrameContainer btnSave = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchManager.broadcastImage(captureBitmap(headerRow));
            }
        });
        btnSave.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30), ScreenMetrics.toPixels(30), Gravity.CENTER), reloadIcon));

        // Close button
        FrameContainer btnClose = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden setVisibility, so closing also calls
                // ChatSession.requestRoster().
                setVisibility(GONE);
            }
        });
        btnClose.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30), ScreenMetrics.toPixels(30), Gravity.CENTER), closeIcon));

        bar.addView(btnShare);
        bar.addView(btnSave);
        bar.addView(btnClose);

        return bar;
    }

    // --- OpenListener Implementation ---

    /**
     * Called when ChatSession delivers new ranking data.
     *
     * Populates the scoreboard with the received player rankings.
     *
     * @param h RankBoardResultEvent - the holder carrying the ranking entries
     */
    @Override
    public void onOpen(RankBoardResultEvent h) {
        // Every delivery replaces the whole table.
        populateRows(h.value.rankBoard);
    }

    /**
     * Lifecycle callback when the view is detached from the window.
     *
     * Unregisters all listeners.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    /**
     * Called when visibility changes.
     *
     * Calls ChatSession.requestRoster() when the view is set to GONE.
     *
     * @param visibility int - the new visibility value (GONE, VISIBLE, INVISIBLE)
     */
    @Override
    public void setVisibility(int visibility) {
        // Super runs first so the view is already hidden when the roster request is sent; only
        // GONE sends it, not INVISIBLE or VISIBLE.
        super.setVisibility(visibility);
        if (visibility == GONE) {
            ChatSession.requestRoster();
        }
    }
}
