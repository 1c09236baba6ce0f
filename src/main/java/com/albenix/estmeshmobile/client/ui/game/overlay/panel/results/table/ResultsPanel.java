/*
 * Shows a ranking table inside a scrollable area, with a three-button bar under it. The table is a
 * fixed header row followed by one ScoreRow per ranking entry. The panel registers with
 * ChatSession when it is built and unregisters when it is detached from the window. Each onOpen
 * event replaces every row with the event's rank board. Two buttons render the table into a bitmap
 * and hand it to ArenaManager (broadcastBitmap or sendBitmap). The third hides the panel, and
 * hiding with GONE asks ChatSession for the roster.
 */
package com.albenix.estmeshmobile.client.ui.game.overlay.panel.results.table;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.messages.RankEntry;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.events2.holder.RankBoardResultEvent;
import com.albenix.estmeshmobile.client.runtime.events2.OpenListener;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;

import java.util.ArrayList;

public class ResultsPanel extends LinearContainer implements OpenListener {

    //Method to populate results panel rows
    private void populateRows(ArrayList<RankEntry> playerRatingList) {
        // Rows are rebuilt from scratch on every event, so a shorter or null list never leaves
        // stale rows behind; a null or empty list just leaves the table with its header only.
        clearRows();
        if (playerRatingList != null && playerRatingList.size() > 0)
            for (int index = 0; index < playerRatingList.size(); index++) {
                RankEntry pRating = playerRatingList.get(index);
                // Rank is the 1-based list position, so the list's order decides the ranking
                // shown. A player with zero played rounds gets 0 for both derived columns instead
                // of dividing by zero. Example: score 12 over 4 rounds gives an average of 12/4 =
                // 3 and a power of 12/(4*3)*100 = 100.
                ScoreRow scoreRow = new ScoreRow(
                        getContext(),
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ),
                        index + 1,
                        pRating.userName,
                        pRating.playedRounds,
                        pRating.score,
                        (pRating.playedRounds == 0 ? 0 : pRating.score / pRating.playedRounds),
                        (pRating.playedRounds == 0 ? 0 : pRating.score / (pRating.playedRounds * 3) * 100));
                // Rows go into rowsLayout, not contentLayout, so clearRows can drop them without
                // touching the header.
                rowsLayout.addView(scoreRow);
            }
    }

    // Method to convert LinearLayout into BitMap
    private static Bitmap toBitmap(LinearLayout layout) {
        // The layout must already have been measured and laid out: Bitmap.createBitmap rejects a
        // zero width or height, so a capture taken before the first layout pass fails.
        int w = layout.getWidth();
        int h = layout.getHeight();
    
        // ARGB_8888 keeps full colour and alpha at four bytes per pixel, so memory grows with the
        // table's full height rather than with the visible area.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
    
        // Lay the layout out again at its current bounds
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
    
        // layout.draw(canvas) onto new canvas
        layout.draw(canvas);
        return bitmap;
    }
    

    // Method to build layout
    private ScrollContainer buildContent(Context context) {
        // Zero height with weight 1 makes the scroll area take all vertical space left over after
        // the fixed-height button bar.
        ScrollContainer scrollView = new ScrollContainer(
                context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f
                )
        );
        // contentLayout holds both the header and the rows, and it is what the share buttons
        // capture. Its WRAP_CONTENT height means the bitmap covers every row, not just the visible
        // part.
        contentLayout = new LinearContainer(
                context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ),
                LinearLayout.VERTICAL
        );
        // Assigned here during construction; populateRows and clearRows rely on it being non-null.
        rowsLayout = new LinearContainer(
                context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ),
                LinearLayout.VERTICAL
        );
        // The header is added before rowsLayout so it stays at the top of the captured content.
        contentLayout.addView(buildHeaderRow(context));
        contentLayout.addView(rowsLayout);
        scrollView.addView(contentLayout);
        return scrollView;
    }

    /**
     * Counterpart of register; called only from onDetachedFromWindow. Registration happens once,
     * in the constructor, so a detached panel gets no further events.
     */
    private void unregister() {
        ChatSession.removeChatListener(this);
    }

    // Method to build header
    private LinearContainer buildHeaderRow(Context context) {
        LinearContainer headerView =
                new LinearContainer(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        // Header weights are 0.08, 0.26, 0.18, 0.18, 0.18 and 0.12, which sum to 1.0. ScoreRow
        // uses the same weights so each header cell lines up with its data column.
        TextLabel column1Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.08f
        ), TextSizer.textSize, "R"
        );
        column1Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column1Text.setGravity(Gravity.CENTER);
        column1Text.setBackgroundColor(ColorPalette.cornflowerBlue);
        column1Text.setTextColor(ColorPalette.white);

        TextLabel column2Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.26f
        ), TextSizer.textSize, "User Name"
        );
        column2Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column2Text.setGravity(Gravity.CENTER);
        column2Text.setBackgroundColor(ColorPalette.royalBlue);
        column2Text.setTextColor(ColorPalette.white);

        TextLabel column3Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), TextSizer.textSize, "Played Rounds"
        );
        column3Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column3Text.setGravity(Gravity.CENTER);
        column3Text.setBackgroundColor(ColorPalette.cornflowerBlue);
        column3Text.setTextColor(ColorPalette.white);

        TextLabel column4Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), TextSizer.textSize, "Total Score"
        );
        column4Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column4Text.setGravity(Gravity.CENTER);
        column4Text.setBackgroundColor(ColorPalette.royalBlue);
        column4Text.setTextColor(ColorPalette.white);

        TextLabel column5Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), TextSizer.textSize, "Average Score"
        );
        column5Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column5Text.setGravity(Gravity.CENTER);
        column5Text.setBackgroundColor(ColorPalette.cornflowerBlue);
        column5Text.setTextColor(ColorPalette.white);

        TextLabel column6Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.12f
        ), TextSizer.textSize, "Power"
        );
        column6Text.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        column6Text.setGravity(Gravity.CENTER);
        column6Text.setBackgroundColor(ColorPalette.white);
        column6Text.setTextColor(ColorPalette.royalBlue);

        // Cells are added in column order; this order must match ScoreRow's order.
        headerView.addView(column1Text);
        headerView.addView(column2Text);
        headerView.addView(column3Text);
        headerView.addView(column4Text);
        headerView.addView(column5Text);
        headerView.addView(column6Text);
        return headerView;
    }

    /**
     * Loaded in the constructor before buildLayout, because buildButtonBar reads them when it
     * creates the button images.
     */
    private final Drawable firstButtonIcon;
    private final Drawable secondButtonIcon;
    private final Drawable closeIcon;

    /**
     * The view captured into a bitmap by both share buttons.
     */
    private LinearContainer contentLayout;

    /**
     * Container for the data rows only; the header lives beside it in contentLayout.
     */
    private LinearContainer rowsLayout;

    /**
     * Steps run in a fixed order: load icons, build the views, then register. As a result, any
     * event delivered after registration already finds rowsLayout created.
     */
    public ResultsPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        super(context, layoutParams, LinearLayout.VERTICAL);
        firstButtonIcon = DrawableProvider.getSaveIcon(context);
        secondButtonIcon = DrawableProvider.getShareIcon(context);
        closeIcon = DrawableProvider.getCloseIcon(context);
        buildLayout(context);
        register();
    }

    private void register() {
        ChatSession.addChatListener(this);
    }

    // Builds the scrollable table and the button bar below it
    private void buildLayout(Context context) {
        // The amber background shows through the 2dp padding as a border around the table and
        // button bar.
        setBackgroundColor(ColorPalette.amberAccent);
        setPadding(ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0));
        // The scroll area is added first so the fixed 48dp button bar sits below it.
        addView(buildContent(context));
        addView(buildButtonBar(context));
    }

    // Method to clear rows
    private void clearRows() {
        rowsLayout.removeAllViews();
    }

    // Method to build bottom bar button
    private LinearContainer buildButtonBar(Context context) {
        // The bar has a fixed 48dp height; its three buttons split the width equally with weight 1
        // each.
        LinearContainer buttonBar = new LinearContainer(
                context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenMetrics.toPixels(48.0)
        )
        );
        buttonBar.setBackgroundColor(ColorPalette.orange);
        FrameContainer screenButton =
                new FrameContainer(
                        context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                )
                );

        screenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new bitmap is rendered on every click, so it reflects the rows present at that
                // moment.
                ArenaManager.broadcastBitmap(toBitmap(contentLayout));
            }
        });


        screenButton.addView(
                new ScaledImageView(
                        context, new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30.0),
                        ScreenMetrics.toPixels(30.0),
                        Gravity.CENTER
                ), firstButtonIcon
                )
        );

        FrameContainer messageButton =
                new FrameContainer(
                        context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                )
                );

        messageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same capture as the first button, but passed to sendBitmap instead of
                // broadcastBitmap.
                ArenaManager.sendBitmap(toBitmap(contentLayout));
            }
        });


        messageButton.addView(
                new ScaledImageView(
                        context, new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30.0),
                        ScreenMetrics.toPixels(30.0),
                        Gravity.CENTER
                ), secondButtonIcon
                )
        );

        FrameContainer closeButton =
                new FrameContainer(
                        context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                )
                );

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the overridden setVisibility, so closing also triggers the roster request.
                setVisibility(View.GONE);
            }
        });
        closeButton.addView(
                new ScaledImageView(
                        context, new FrameLayout.LayoutParams(
                        ScreenMetrics.toPixels(30.0),
                        ScreenMetrics.toPixels(30.0),
                        Gravity.CENTER
                ), closeIcon
                )
        );
        // Buttons appear left to right in the order save, share, close.
        buttonBar.addView(screenButton);
        buttonBar.addView(messageButton);
        buttonBar.addView(closeButton);
        return buttonBar;
    }

    @Override
    public void onOpen(RankBoardResultEvent event) {
        // The rank board from the event goes straight to populateRows, which handles a null board
        // by leaving only the header.
        populateRows(event.value.rankBoard);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ChatSession from delivering events to a panel that is no longer on screen.
        unregister();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            // Any caller that sets GONE triggers this, not only the close button; INVISIBLE does
            // not.
            ChatSession.requestRoster();
        }
    }
}
