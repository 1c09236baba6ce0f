/*
 * Builds a side drawer beside the game area. It has a narrow colored sidebar of icon buttons and,
 * next to it, a layer holding a chat overlay and a centered stats panel, both hidden at start. The
 * constructor loads the icons, then populate builds the sidebar before the overlay layer. The
 * sidebar's click handlers read the overlay and panel fields only when clicked, which is after
 * both exist. One button toggles the stats panel, another slides the chat overlay in from the left
 * or back out through slideView, and a third calls MatchManager.refreshRoom.
 */
package com.albenix.estmeshmobile.client.ads.banner.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.layout.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.match.MatchManager;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.chat.ui.ChatView;
import com.albenix.estmeshmobile.client.ui.stats.view.StatsPanel;
import com.albenix.estmeshmobile.client.cards2.GameTable;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

public final class Drawer extends LinearContainer {
    private final Drawable menuIcon;
    private final Drawable overlayIcon;
    private final Drawable closeIcon;
    /**
     * Not final because they are assigned in buildOverlayLayer rather than in the constructor, so
     * both stay null until populate has added the overlay layer.
     */
    private ChatView overlay;
    private StatsPanel detailPanel;
    /**
     * Used only to build the stats panel in buildOverlayLayer.
     */
    private final GameTable callback;

    public Drawer(Context context, ViewGroup.LayoutParams layoutParams, GameTable game) {
        super(context, layoutParams);
        // The game and the three icons must be set before populate runs, since buildContent places
        // the icons and buildOverlayLayer passes callback to the panel; populating first would
        // hand them null.
        this.callback = game;
        closeIcon = DrawableProvider.getRoomExitIcon(context);
        menuIcon = DrawableProvider.getScoreboardIcon(context);
        overlayIcon = DrawableProvider.getRoomChatIcon(context);
        populate(context);
    }

    private void populate(Context context) {
        // Add the sidebar and the overlay layer
        addView(buildSidebar(context));
        // Added second, so it lies beside the sidebar and takes the width the sidebar leaves.
        addView(buildOverlayLayer(context));
    }

    /**
     * A view counts as shown when it is VISIBLE and not parked at x = -quarterWidth. Sliding out
     * leaves it VISIBLE at that offset, so the next call takes the else branch and slides it back
     * in. With quarterWidth 270, one call animates x from 0 to -270 over 200 ms and the next from
     * -270 to 0.
     */
    private void slideView(View viewToSlide) {
        // Slide viewToSlide in or out
        if (viewToSlide.getVisibility() == View.VISIBLE && viewToSlide.getX() != -1 * (int) PortraitLayout.quarterWidth) {
            // If the viewToSlide is visible and not at the starting position, slide it back out
            viewToSlide.animate().x(-1 * (int) PortraitLayout.quarterWidth).setDuration(200).start();
        } else {
            // Otherwise, make the viewToSlide visible and start the animation
            viewToSlide.setVisibility(View.VISIBLE);
            // Resets x so the slide always starts fully off the left edge, including the first
            // open, when the overlay is GONE and still at x 0.
            viewToSlide.setX(-1 * (int) PortraitLayout.quarterWidth);

            // Built here but started in one of the branches below, so it can wait for the
            // overlay's exit.
            ViewPropertyAnimator animate = viewToSlide.animate().x(0).setDuration(200);

            // If the viewToSlide is not the overlay, and overlay is visible
            // and not at the starting position, slide it out and then slide viewToSlide in
            if (viewToSlide != overlay) {
                // For any other view, a shown overlay is pushed off to -quarterWidth first, and
                // the new view starts from the end action so the two slides do not overlap.
                if (overlay.getVisibility() == View.VISIBLE && overlay.getX() != -1 * (int) PortraitLayout.quarterWidth) {
                    overlay.animate().x(-1 * (int) PortraitLayout.quarterWidth).setDuration(200).withEndAction(new Runnable() {
                        @Override public void run() {
                            // Runs only after the overlay's 200 ms exit has finished.
                            animate.start();
                        }
                    }).start();
                } else {
                    animate.start();
                }
            } else {
                // If viewToSlide is the overlay, just start the animation
                animate.start();
            }
        }
    }

    private LinearContainer buildSidebar(Context context) {
        // The width is the action bar height, and -1 (MATCH_PARENT) gives the full height.
        LinearLayout.LayoutParams sidebarParams = new LinearLayout.LayoutParams((int) PortraitLayout.actionBarHeight, -1);
        final LinearContainer sidebar = new LinearContainer(context, android.R.attr.buttonBarStyle, sidebarParams, 1);
        sidebar.setGravity(Gravity.CENTER);
        sidebar.setBackgroundColor(ColorPalette.amberAccent);

        LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(-1, 0, .1f);
        FrameContainer topViewGroup = new FrameContainer(context, topViewParams);
        topViewGroup.setBackgroundColor(ColorPalette.amberAccent);

        LinearContainer contentSection = buildContent(context);

        // Together with the 48 dp status button, this row makes the two fixed rows total
        // contentHeight. The 0.1 and 0.9 weighted rows split whatever height remains, e.g. 200 px
        // left gives 20 and 180.
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(-1, (int) (PortraitLayout.contentHeight - ScreenMetrics.toPixels(48.0)));
        FrameContainer loadingSection = new FrameContainer(context, loadingParams);

        StatusButton statusButton = new StatusButton(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0)));

        sidebar.addView(topViewGroup);
        sidebar.addView(contentSection);
        sidebar.addView(loadingSection);
        sidebar.addView(statusButton);

        return sidebar;
    }

    private LinearContainer buildContent(Context context) {
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, 0, .9f);
        LinearContainer contentSection = new LinearContainer(context, contentParams, LinearLayout.VERTICAL);
        contentSection.setBackgroundColor(ColorPalette.whiteSmoke);

        // Weight 1 lets this section fill what the wrap-content bottom section leaves. Inside it,
        // the weighted spacer pushes the 48 dp close button to the top.
        LinearContainer topContentSection = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, 0, 1), LinearLayout.VERTICAL);
        topContentSection.setBackgroundColor(ColorPalette.whiteSmoke);
        topContentSection.setGravity(Gravity.CENTER);

        FrameContainer closeButtonContainer = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0)));

        closeButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only calls MatchManager.refreshRoom(); the drawer's own views are not changed
                // here.
                MatchManager.refreshRoom();
            }

        });

        ScaledImageView closeIconView = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(38.0), ScreenMetrics.toPixels(38.0), Gravity.CENTER), closeIcon);
        closeButtonContainer.addView(closeIconView);

        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));

        topContentSection.addView(closeButtonContainer);
        topContentSection.addView(space);

        LinearContainer bottomContentSection = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, -2), LinearLayout.VERTICAL);
        bottomContentSection.setBackgroundColor(ColorPalette.whiteSmoke);
        bottomContentSection.setGravity(Gravity.CENTER);

        FrameContainer openMenuContainer = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0)));
        openMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // GONE becomes VISIBLE, and any other state, INVISIBLE included, becomes GONE.
                detailPanel.setVisibility(detailPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        ScaledImageView openMenuIconView = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0), ScreenMetrics.toPixels(28.0), Gravity.CENTER), menuIcon);
        openMenuContainer.addView(openMenuIconView);

        FrameContainer toggleOverlayContainer = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0)));
        toggleOverlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reads the overlay field at click time, because it is assigned only later in
                // buildOverlayLayer.
                slideView(overlay);
            }
        });
        ScaledImageView toggleOverlayIconView = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0), ScreenMetrics.toPixels(28.0), Gravity.CENTER), overlayIcon);
        toggleOverlayContainer.addView(toggleOverlayIconView);

        bottomContentSection.addView(openMenuContainer);
        bottomContentSection.addView(toggleOverlayContainer);

        contentSection.addView(topContentSection);
        contentSection.addView(bottomContentSection);

        return contentSection;
    }

    private RelativeContainer buildOverlayLayer(Context context) {
        RelativeContainer contentLayout = new RelativeContainer(context, new LinearLayout.LayoutParams(0, -1, 1));
        // The overlay's width equals the slide distance, so parking it at -quarterWidth moves it
        // entirely left of its start edge. Its height is the screen height minus contentHeight,
        // pinned to the top-start corner.
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams((int) PortraitLayout.quarterWidth, (int) (ScreenMetrics.screenHeight - PortraitLayout.contentHeight));
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        overlay = new ChatView(context, overlayParams);
        overlay.setBackgroundColor(ColorPalette.white);
        // 128 of 255 leaves the white background about half transparent. This acts on the drawable
        // that setBackgroundColor installed just above.
        overlay.getBackground().setAlpha(128);
        // Starting GONE means the first slideView call sees a non-VISIBLE view and slides it in.
        overlay.setVisibility(View.GONE);

        // Takes 90% of the screen's width and height, centered in the layer.
        RelativeLayout.LayoutParams detailViewParams = new RelativeLayout.LayoutParams((int) (ScreenMetrics.screenWidth * .9), (int) (ScreenMetrics.screenHeight * .9));
        detailViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        detailPanel = new StatsPanel(context, detailViewParams, callback);
        detailPanel.getBackground().setAlpha(128);
        detailPanel.setVisibility(View.GONE);

        contentLayout.addView(detailPanel);
        // Added after detailPanel so the overlay draws above it wherever the two overlap.
        contentLayout.addView(overlay);

        return contentLayout;
    }
}
