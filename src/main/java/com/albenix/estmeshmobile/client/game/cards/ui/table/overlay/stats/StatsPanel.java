/*
 * Builds a ranking board overlay: a scrollable table, whose header and rows share the same six
 * column weights, sits above a fixed-height bar of three buttons. The panel registers itself with
 * ChatSession as an OpenListener once its views exist. Each onOpen call replaces all rows with
 * those of the event's rank board, and the listener is removed when the view is detached. The
 * share and save buttons each turn the whole content column, header included, into a bitmap and
 * pass it to LobbyManager. The close button hides the panel, and any hide with GONE asks
 * ChatSession for the roster.
 */
package com.albenix.estmeshmobile.client.game.cards.ui.table.overlay.stats;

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
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.events2.ChatSession;
import com.albenix.estmeshmobile.client.runtime.events2.OpenListener;
import com.albenix.estmeshmobile.client.runtime.events2.holder.RankBoardResultEvent;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.runtime.units.TextSizer;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.widget.ScrollContainer;
import com.albenix.estmeshmobile.client.widget.TextLabel;

import java.util.ArrayList;

public class StatsPanel extends LinearContainer implements OpenListener {
    private final Drawable closeIcon;
    private final Drawable nextIcon;
    private final Drawable prevIcon;
    /**
     * Header-plus-rows column, kept as a field because both bitmap buttons capture it, so the
     * image covers every row and not only the part scrolled into view.
     */
    private LinearContainer contentColumn;

    /**
     * Holds only rank rows, so clearing it leaves the header in place.
     */
    private LinearContainer rowsContainer;

    public StatsPanel(Context context, ViewGroup.LayoutParams lp) {
        super(context, lp, LinearLayout.VERTICAL);
        // Icons are loaded before buildChrome because buildButtonBar reads these final fields; the
        // share button shows prevIcon and the save button shows nextIcon.
        this.prevIcon = DrawableProvider.getShareIcon(context);
        this.nextIcon = DrawableProvider.getSaveIcon(context);
        this.closeIcon = DrawableProvider.getCloseIcon(context);
        buildChrome(context);
        // Registration comes after the views are built, so an onOpen arriving at once already
        // finds rowsContainer set.
        registerBus();
    }

    private void registerBus() {
        ChatSession.addChatListener(this);
    }

    private void buildChrome(Context context) {
        setBackgroundColor(ColorPalette.amberAccent);
        setPadding(ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0), ScreenMetrics.toPixels(2.0));
        // Content is added before the bar, so the bar sits at the bottom; the content's zero
        // height with weight 1 lets it fill whatever height the bar leaves.
        addView(buildContent(context));
        addView(buildButtonBar(context));
    }

    private void populateRows(ArrayList<RankEntry> rankList) {
        // Clearing first makes each event replace the board rather than append to it; a null or
        // empty list leaves only the header.
        clearRows();
        if ((rankList != null) && (rankList.size() > 0)) {
            for (int index = 0; index < rankList.size(); index++) {
                // The rank shown is index plus one, so the first entry is 1. Average is score over
                // played rounds, and efficiency is score over three times the rounds, as a
                // percent. Both are 0 when no rounds were played, avoiding a division by zero. For
                // example, score 6 over 4 rounds gives 6 / 12 * 100 = 50.
                RankEntry entry = rankList.get(index);
                // One StatsRowView per rank entry
                StatsRowView row = new StatsRowView(getContext(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT),
                        index + 1,
                        entry.userName,
                        entry.playedRounds,
                        entry.score,
                        (entry.playedRounds == 0 ? 0 : entry.score / entry.playedRounds),
                        (entry.playedRounds == 0 ? 0 : (entry.score / (entry.playedRounds * 3F)) * 100F));
                rowsContainer.addView(row);
            }
        }
    }

    /**
     * Captures a full-colour {@link Bitmap} of the given layout container.
     *
     * @param container the {@link LinearLayout} to capture
     * @return an ARGB_8888 bitmap reflecting the container's current visual state
     */
    private static Bitmap captureBitmap(LinearLayout container) {
        // Bitmap.createBitmap rejects a zero width or height, so capture works only after the
        // container has been laid out; the size is the container's full laid-out size, not the
        // visible scroll window.
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Re-lays the container at its current bounds so its children are positioned before it
        // draws onto the bitmap canvas.
        container.layout(container.getLeft(), container.getTop(), container.getRight(), container.getBottom());
        container.draw(canvas);
        return bitmap;
    }

    /**
     * Build the scrollable content area: header row and dynamic rank list.
     */
    private ScrollContainer buildContent(Context context) {
        // Wrap the column in a scroll container so long stats lists are navigable
        ScrollContainer scroller = new ScrollContainer(context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1F));
        // Inner vertical column that holds the header and all rank rows
        contentColumn = new LinearContainer(context, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
        // Empty rank-rows container; filled by populateRows
        rowsContainer = new LinearContainer(context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
        // Assemble: column header first, then each rank row accumulates below it
        contentColumn.addView(buildHeader(context));
        contentColumn.addView(rowsContainer);
        scroller.addView(contentColumn);
        return scroller;
    }

    private void unregisterBus() {
        ChatSession.removeChatListener(this);
    }

    private LinearContainer buildHeader(Context context) {
        // Header cells use the same weights as the StatsRowView cells, 0.08, 0.26, 0.18, 0.18,
        // 0.18 and 0.12, which sum to 1, so the columns line up; each width is 0, so the weight
        // alone sets it.
        LinearContainer header = new LinearContainer(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextLabel positionCell = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.08F), TextSizer.textSize, "R");
        positionCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        positionCell.setGravity(Gravity.CENTER);
        // Backgrounds alternate between the two blues column by column; the last column reverses
        // this to a white background with blue text.
        positionCell.setBackgroundColor(ColorPalette.cornflowerBlue);
        positionCell.setTextColor(ColorPalette.white);
        TextLabel nameCell = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.26F), TextSizer.textSize, "User Name");
        nameCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        nameCell.setGravity(Gravity.CENTER);
        nameCell.setBackgroundColor(ColorPalette.royalBlue);
        nameCell.setTextColor(ColorPalette.white);
        TextLabel roundsCell = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, "Played Rounds");
        roundsCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        roundsCell.setGravity(Gravity.CENTER);
        roundsCell.setBackgroundColor(ColorPalette.cornflowerBlue);
        roundsCell.setTextColor(ColorPalette.white);
        TextLabel scoreCell = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, "Total Score");
        scoreCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        scoreCell.setGravity(Gravity.CENTER);
        scoreCell.setBackgroundColor(ColorPalette.royalBlue);
        scoreCell.setTextColor(ColorPalette.white);
        TextLabel averageCell = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.18F), TextSizer.textSize, "Average Score");
        averageCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        averageCell.setGravity(Gravity.CENTER);
        averageCell.setBackgroundColor(ColorPalette.cornflowerBlue);
        averageCell.setTextColor(ColorPalette.white);
        TextLabel efficiencyCell = new TextLabel(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.12F), TextSizer.textSize, "Power");
        efficiencyCell.setPadding(0, ScreenMetrics.toPixels(5.0), 0, ScreenMetrics.toPixels(5.0));
        efficiencyCell.setGravity(Gravity.CENTER);
        efficiencyCell.setBackgroundColor(ColorPalette.white);
        efficiencyCell.setTextColor(ColorPalette.royalBlue);
        header.addView(positionCell);
        header.addView(nameCell);
        header.addView(roundsCell);
        header.addView(scoreCell);
        header.addView(averageCell);
        header.addView(efficiencyCell);
        return header;
    }

    private void clearRows() {
        rowsContainer.removeAllViews();
    }

    private LinearContainer buildButtonBar(Context context) {
        // Full width with a fixed height of toPixels(48.0); each of the three buttons gets weight
        // 1, an equal third of the bar.
        LinearContainer bar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenMetrics.toPixels(48.0)));
        bar.setBackgroundColor(ColorPalette.orange);
        FrameContainer shareButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the full content column on each click, so the image reflects the rows
                // shown at that moment, and hands it to publishBitmap.
                LobbyManager.publishBitmap(captureBitmap(contentColumn));
            }
        });
        shareButton.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER), prevIcon));
        FrameContainer saveButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same capture as the share button, passed to dispatchBitmap instead.
                LobbyManager.dispatchBitmap(captureBitmap(contentColumn));
            }
        });
        saveButton.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER), nextIcon));
        FrameContainer closeButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden setVisibility, so closing also triggers the roster
                // request.
                setVisibility(View.GONE);
            }
        });
        closeButton.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(30.0), ScreenMetrics.toPixels(30.0), Gravity.CENTER), closeIcon));
        bar.addView(shareButton);
        bar.addView(saveButton);
        bar.addView(closeButton);
        return bar;
    }

    @Override
    public void onOpen(RankBoardResultEvent holder) {
        // Each event rebuilds the whole table from the rank board in holder.value.
        populateRows(holder.value.rankBoard);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the ChatSession listener so a detached panel no longer gets rank events; the
        // constructor is the only place it is added.
        unregisterBus();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE triggers the request; VISIBLE or INVISIBLE just change visibility.
        if (visibility == View.GONE)
            ChatSession.requestRoster();
    }
}
