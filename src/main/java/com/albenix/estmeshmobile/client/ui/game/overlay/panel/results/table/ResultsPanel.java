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

import com.albenix.estmeshmobile.client.views.ButtonFrame;
import com.albenix.estmeshmobile.client.views.IconView;
import com.albenix.estmeshmobile.client.views.LinearBox;
import com.albenix.estmeshmobile.client.views.ScrollBox;
import com.albenix.estmeshmobile.client.widget.TextLabel;
import com.albenix.estmeshmobile.client.data.game.session.ratings.PlayerRating;
import com.albenix.estmeshmobile.client.runtime.display.Dimensions;
import com.albenix.estmeshmobile.client.runtime.display.Fonts;
import com.albenix.estmeshmobile.client.runtime.events.EventHub;
import com.albenix.estmeshmobile.client.runtime.events.types.ResultsEvent;
import com.albenix.estmeshmobile.client.runtime.events.ResultsListener;
import com.albenix.estmeshmobile.client.runtime.theme.Colors;
import com.albenix.estmeshmobile.client.runtime.theme.Icons;
import com.albenix.estmeshmobile.client.runtime.util.BitmapSharing;

import java.util.ArrayList;

/**
 * Results table: a fixed header plus one ScoreRow per rating from the latest ResultsEvent, above a
 * bar with screenshot, message and close buttons.
 */
public class ResultsPanel extends LinearBox implements ResultsListener {

    //Method to populate results panel rows
    private void populateRows(ArrayList<PlayerRating> playerRatingList) {
        // Clearing first means each event replaces the rows instead of appending. A null or empty
        // list leaves only the header.
        clearRows();
        if (playerRatingList != null && playerRatingList.size() > 0)
            for (int index = 0; index < playerRatingList.size(); index++) {
                // Rank is index + 1, so the list order decides the rank column.
                PlayerRating pRating = playerRatingList.get(index);
                // Both derived columns divide by playedRounds. Power is totalScore over three
                // points per played round, scaled by 100.
                ScoreRow scoreRow = new ScoreRow(
                        getContext(),
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ),
                        index + 1,
                        pRating.name,
                        pRating.playedRounds,
                        pRating.totalScore,
                        pRating.totalScore / pRating.playedRounds,
                        pRating.totalScore / (pRating.playedRounds * 3) * 100);
                rowsLayout.addView(scoreRow);
            }
    }

    // Method to convert LinearLayout into BitMap
    private static Bitmap toBitmap(LinearLayout layout) {
        // Call this only after the layout has been measured. A zero width or height makes
        // Bitmap.createBitmap throw.
        int w = layout.getWidth();
        int h = layout.getHeight();
    
        // ARGB_8888 uses 4 bytes per pixel. For example, 1080 x 2000 is about 8.6 MB per capture.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
    
        // Lay the layout out again at its current bounds
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
    
        // layout.draw(canvas) onto new canvas
        layout.draw(canvas);
        return bitmap;
    }
    

    // Method to build layout
    private ScrollBox buildContent(Context context) {
        // Height 0 with weight 1 gives the scroll area all the space left above the fixed 48dp
        // button bar.
        ScrollBox scrollView = new ScrollBox(
                context,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f
                )
        );
        contentLayout = new LinearBox(
                context,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ),
                LinearLayout.VERTICAL
        );
        rowsLayout = new LinearBox(
                context, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ),
                LinearLayout.VERTICAL
        );
        // The header sits inside contentLayout, so it scrolls with the rows and is part of every
        // screenshot.
        contentLayout.addView(buildHeaderRow(context));
        // Rows get their own container so clearRows() can empty them without removing the header.
        contentLayout.addView(rowsLayout);
        scrollView.addView(contentLayout);
        return scrollView;
    }

    private void unregister() {
        EventHub.unregister(this);
    }

    // Method to build header
    private LinearBox buildHeaderRow(Context context) {
        LinearBox headerView =
                new LinearBox(
                        context,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        // Header weights 0.08 + 0.26 + 0.18 + 0.18 + 0.18 + 0.12 add up to 1.00. They must match
        // ScoreRow's weights, or the headers drift from their columns.
        TextLabel column1Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.08f
        ), Fonts.DEFAULT, "R"
        );
        column1Text.setPadding(0, Dimensions.dp(5.0), 0, Dimensions.dp(5.0));
        column1Text.setGravity(Gravity.CENTER);
        column1Text.setBackgroundColor(Colors.HEADER_BACKGROUND);
        column1Text.setTextColor(Colors.HEADER_TEXT);

        TextLabel column2Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.26f
        ), Fonts.DEFAULT, "User Name"
        );
        column2Text.setPadding(0, Dimensions.dp(5.0), 0, Dimensions.dp(5.0));
        column2Text.setGravity(Gravity.CENTER);
        column2Text.setBackgroundColor(Colors.HEADER_BACKGROUND_ALT);
        column2Text.setTextColor(Colors.HEADER_TEXT);

        TextLabel column3Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), Fonts.DEFAULT, "Played Rounds"
        );
        column3Text.setPadding(0, Dimensions.dp(5.0), 0, Dimensions.dp(5.0));
        column3Text.setGravity(Gravity.CENTER);
        column3Text.setBackgroundColor(Colors.HEADER_BACKGROUND);
        column3Text.setTextColor(Colors.HEADER_TEXT);

        TextLabel column4Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), Fonts.DEFAULT, "Total Score"
        );
        column4Text.setPadding(0, Dimensions.dp(5.0), 0, Dimensions.dp(5.0));
        column4Text.setGravity(Gravity.CENTER);
        column4Text.setBackgroundColor(Colors.HEADER_BACKGROUND_ALT);
        column4Text.setTextColor(Colors.HEADER_TEXT);

        TextLabel column5Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.18f
        ), Fonts.DEFAULT, "Average Score"
        );
        column5Text.setPadding(0, Dimensions.dp(5.0), 0, Dimensions.dp(5.0));
        column5Text.setGravity(Gravity.CENTER);
        column5Text.setBackgroundColor(Colors.HEADER_BACKGROUND);
        column5Text.setTextColor(Colors.HEADER_TEXT);

        TextLabel column6Text = new TextLabel(
                context, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.12f
        ), Fonts.DEFAULT, "Power"
        );
        column6Text.setPadding(0, Dimensions.dp(5.0), 0, Dimensions.dp(5.0));
        column6Text.setGravity(Gravity.CENTER);
        // The power header swaps text and background colours, unlike the other columns.
        column6Text.setBackgroundColor(Colors.HEADER_TEXT);
        column6Text.setTextColor(Colors.HEADER_BACKGROUND_ALT);

        headerView.addView(column1Text);
        headerView.addView(column2Text);
        headerView.addView(column3Text);
        headerView.addView(column4Text);
        headerView.addView(column5Text);
        headerView.addView(column6Text);
        return headerView;
    }

    private final Drawable firstButtonIcon;
    private final Drawable secondButtonIcon;
    private final Drawable closeIcon;

    private LinearBox contentLayout;

    private LinearBox rowsLayout;

    public ResultsPanel(Context context, ViewGroup.LayoutParams layoutParams) {
        super(context, layoutParams, LinearLayout.VERTICAL);
        // Icons are loaded before buildLayout() because buildButtonBar() reads these fields.
        firstButtonIcon = Icons.screenshotIcon(context);
        secondButtonIcon = Icons.messageIcon(context);
        closeIcon = Icons.closeIcon(context);
        buildLayout(context);
        // Registering after the layout is built means rowsLayout already exists when the first
        // event arrives. This is the only place the panel registers, so a panel that was detached
        // and then reattached gets no further events.
        register();
    }

    private void register() {
        EventHub.register(this);
    }

    // Builds the scrollable table and the button bar below it
    private void buildLayout(Context context) {
        setBackgroundColor(Colors.PANEL_BACKGROUND);
        setPadding(Dimensions.dp(2.0), Dimensions.dp(2.0), Dimensions.dp(2.0), Dimensions.dp(2.0));
        addView(buildContent(context));
        addView(buildButtonBar(context));
    }

    // Method to clear rows
    private void clearRows() {
        rowsLayout.removeAllViews();
    }

    // Method to build bottom bar button
    private LinearBox buildButtonBar(Context context) {
        // The bar is 48dp high and is split into three buttons of equal weight, each a third of
        // the width.
        LinearBox buttonBar = new LinearBox(
                context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Dimensions.dp(48.0)
        )
        );
        buttonBar.setBackgroundColor(Colors.BUTTON_BAR_BACKGROUND);
        ButtonFrame screenButton =
                new ButtonFrame(
                        context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                )
                );

        screenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screenshot and message buttons capture contentLayout (header and rows), not
                // the button bar.
                BitmapSharing.saveScreenshot(toBitmap(contentLayout));
            }
        });


        screenButton.addView(
                new IconView(
                        context, new FrameLayout.LayoutParams(
                        Dimensions.dp(30.0),
                        Dimensions.dp(30.0),
                        Gravity.CENTER
                ), firstButtonIcon
                )
        );

        ButtonFrame messageButton =
                new ButtonFrame(
                        context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                )
                );

        messageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BitmapSharing.sendMessage(toBitmap(contentLayout));
            }
        });


        messageButton.addView(
                new IconView(
                        context, new FrameLayout.LayoutParams(
                        Dimensions.dp(30.0),
                        Dimensions.dp(30.0),
                        Gravity.CENTER
                ), secondButtonIcon
                )
        );

        ButtonFrame closeButton =
                new ButtonFrame(
                        context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f
                )
                );

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the panel. It stays registered, so later events still
                // repopulate it.
                setVisibility(View.GONE);
            }
        });
        closeButton.addView(
                new IconView(
                        context, new FrameLayout.LayoutParams(
                        Dimensions.dp(30.0),
                        Dimensions.dp(30.0),
                        Gravity.CENTER
                ), closeIcon
                )
        );
        buttonBar.addView(screenButton);
        buttonBar.addView(messageButton);
        buttonBar.addView(closeButton);
        return buttonBar;
    }

    @Override
    public void onConfig(ResultsEvent event) {
        // The ratings list is passed straight through; null is handled in populateRows().
        populateRows(event.value.ratings);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This matches register() in the constructor so a detached panel stops receiving events.
        unregister();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every call with GONE notifies the hub, including repeat calls and the close button, not
        // just the first hide.
        if (visibility == GONE) {
            EventHub.onResultsHidden();
        }
    }
}
