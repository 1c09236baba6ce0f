/*
 * Builds a side drawer: a fixed-width button column beside a holder for two overlays, a LogPanel
 * and a ChatRoomView, both GONE at start. The column's buttons act on those overlays: one calls
 * LobbyManager.requestRoomInfo, one toggles the LogPanel, and one slides the ChatRoomView in or
 * out through slideView. The overlay fields are filled by buildOverlayPanel, which runs after the
 * column is built. The click listeners read those fields only when tapped, so they see the
 * finished views.
 */
package com.albenix.estmeshmobile.client.ui.overlay;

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

import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.layout.base.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.chat.ui.room.ChatRoomView;
import com.albenix.estmeshmobile.client.ui.eventlog.LogPanel;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

public final class DrawerPanel extends LinearContainer {
    /**
     * Both overlay fields are assigned in buildOverlayPanel and are null until it runs.
     */
    private LogPanel panelView;
    private ChatRoomView overlayView;
    private final GameEngine host;

    /**
     * Loaded in the constructor before buildContent, because buildSidePanel wraps these drawables
     * in ScaledImageViews.
     */
    private final Drawable closeIcon;
    private final Drawable panelIcon;
    private final Drawable overlayIcon;

    public DrawerPanel(Context context, ViewGroup.LayoutParams params, GameEngine engineHost) {
        super(context, params);
        this.host = engineHost;

        closeIcon = DrawableProvider.getRoomExitIcon(context);
        panelIcon = DrawableProvider.getScoreboardIcon(context);
        overlayIcon = DrawableProvider.getRoomChatIcon(context);

        buildContent(context);
    }

    private void buildContent(Context context) {
        addView(buildBottomBar(context));
        addView(buildOverlayPanel(context));
    }

    // Slides a shown view out to the left; otherwise slides it in, after sliding the overlay out first.
    private void slideView(View view) {
        // A view counts as shown only when it is VISIBLE and not parked at x = -sideInset; a
        // slid-out view stays VISIBLE but sits at that x. A view caught mid-slide has some other
        // x, so a tap during a slide-in reverses it outward.
        if (!(view.getVisibility() == View.VISIBLE && view.getX() != -1 * (int) PortraitLayout.sideInset)) {
            view.setVisibility(VISIBLE);
            // Resets the view to the parked position so the slide always starts off the left edge,
            // even for a view coming from GONE. Example: with sideInset 300 it moves from x -300
            // to 0 over 200 ms.
            view.setX(-1 * (int) PortraitLayout.sideInset);
            ViewPropertyAnimator animator = view.animate().x(0).setDuration(200);

            ViewPropertyAnimator hideAnimation = null;
            // Applies only to a view other than overlayView while the overlay is shown. In that
            // case the in-animation's start() call is placed in the overlay's slide-out end
            // action; otherwise start() is called directly.
            if (view != overlayView && overlayView.getVisibility() == View.VISIBLE && overlayView.getX() != -1 * (int) PortraitLayout.sideInset) {
                hideAnimation = overlayView.animate().x(-1 * (int) PortraitLayout.sideInset).setDuration(200);
            }
            if (hideAnimation != null) hideAnimation.withEndAction(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            }).start();
            else animator.start();
        } else
            view.animate().x(-1 * (int) PortraitLayout.sideInset).setDuration(200).start();
    }

    private LinearContainer buildBottomBar(Context context) {
        // Width is PortraitLayout.topOffset and height fills the parent, with children stacked
        // vertically and centered.
        final LinearContainer bar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams((int) PortraitLayout.topOffset, -1), VERTICAL);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(ColorPalette.amberAccent);

        // gap and activigy take weights 0.1 and 0.9 of the height left after fill and bumger,
        // whose fixed heights add up to headerHeight. Example: a height of 1000 with headerHeight
        // 200 leaves 800, split into 80 and 720.
        FrameContainer gap = new FrameContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.1f));
        gap.setBackgroundColor(ColorPalette.amberAccent);

        LinearContainer activigy = buildSidePanel(context);

        FrameContainer fill = new FrameContainer(context, new LinearLayout.LayoutParams(-1, (int) (PortraitLayout.headerHeight - ScreenMetrics.toPixels(48))));

        StatusButton bumger = new StatusButton(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48)));

        bar.addView(gap);
        bar.addView(activigy);
        bar.addView(fill);
        bar.addView(bumger);

        return bar;
    }

    private LinearContainer buildSidePanel(Context context) {
        LinearContainer panel = new LinearContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.9f), VERTICAL);
        panel.setBackgroundColor(ColorPalette.whiteSmoke);

        // Weight 1 with buttonBar wrapping its content gives the header all remaining height. Its
        // spacer, at weight 1, keeps the close button pinned to the top.
        LinearContainer header = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, 0, 1.0f), VERTICAL);
        header.setBackgroundColor(ColorPalette.whiteSmoke);

        header.setGravity(Gravity.CENTER);

        FrameContainer close = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48)));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only calls the lobby request; no view state changes here.
                LobbyManager.requestRoomInfo();
            }
        });

        close.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(38), ScreenMetrics.toPixels(38), Gravity.CENTER), closeIcon));

        Space spacer = new Space(context);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));

        header.addView(close);
        header.addView(spacer);

        LinearContainer buttonBar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, -2), VERTICAL);
        buttonBar.setBackgroundColor(ColorPalette.whiteSmoke);

        buttonBar.setGravity(Gravity.CENTER);

        FrameContainer show = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58)));
        show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles instantly with no animation. Any state other than GONE, including
                // INVISIBLE, switches to GONE.
                panelView.setVisibility(panelView.getVisibility() == GONE ? VISIBLE : GONE);
            }
        });

        show.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28), ScreenMetrics.toPixels(28), Gravity.CENTER), panelIcon));

        FrameContainer watch = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58)));
        watch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only call to slideView in this class, always with overlayView, so
                // slideView's overlay-first branch does not run for this tap.
                slideView(overlayView);
            }
        });

        watch.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28), ScreenMetrics.toPixels(28), Gravity.CENTER), overlayIcon));

        buttonBar.addView(show);
        buttonBar.addView(watch);

        panel.addView(header);
        panel.addView(buttonBar);

        return panel;
    }

    private RelativeContainer buildOverlayPanel(Context context) {
        // Zero width with weight 1 lets the holder take the space left beside the bar when the
        // container lays out horizontally.
        RelativeContainer holder = new RelativeContainer(context, new LinearLayout.LayoutParams(0, -1, 1f));

        // The width equals the x that slideView parks the overlay at, so the overlay sits just
        // fully off the left edge when parked. Its height is the screen height less headerHeight.
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams((int) (PortraitLayout.sideInset), (int) (ScreenMetrics.screenHeight - PortraitLayout.headerHeight));
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        overlayView = new ChatRoomView(context, overlayParams);
        overlayView.setBackgroundColor(ColorPalette.white);
        // Alpha 128 of 255 makes the white backdrop about half transparent.
        overlayView.getBackground().setAlpha(128);
        overlayView.setVisibility(View.GONE);

        // 90 percent of the screen width and height, centered in the holder.
        RelativeLayout.LayoutParams logParams = new RelativeLayout.LayoutParams((int)(ScreenMetrics.screenWidth * 0.9), (int)(ScreenMetrics.screenHeight * 0.90));
        logParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        panelView = new LogPanel(context, logParams, host);
        panelView.getBackground().setAlpha(128);
        panelView.setVisibility(View.GONE);
        // Added before overlayView, so the chat overlay draws above the log wherever the two
        // overlap.
        holder.addView(panelView);
        holder.addView(overlayView);

        return holder;
    }
}
