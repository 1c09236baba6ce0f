/*
 * The drawer places two parts side by side. One is a bar of fixed width headerOffset, the same
 * width AdContainer's board leaves as start padding; the other is a holder that takes the rest of
 * the width. The bar's buttons act on views that buildOverlayPanel creates, so buildContent must
 * build both before any click can arrive. The close button asks ArenaManager to rejoin, the
 * scoreboard button toggles the log between gone and visible, and the chat button slides the chat
 * in or out along x. All sizes are read from SecondaryScreenLayout and ScreenMetrics at build
 * time.
 */
package com.albenix.estmeshmobile.client.ui.chart.screen.view.section.adcontainer;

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

import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.chat.ui2.ChatView;
import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.layout2.SecondaryScreenLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.watcher.log.WatcherLogView;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

/**
 * The spectator's side menu, on the Estimation spectator menu's pattern: a fixed-width bar with
 * the exit, scoreboard and chat buttons, beside an area holding the scoreboard log and the
 * sliding room chat. Both panels start hidden.
 */
final class SpectatorDrawer extends LinearContainer {
    /**
     * The scoreboard log, toggled by the show button.
     */
    private WatcherLogView panelView;
    /**
     * The room chat, moved by slideView.
     */
    private ChatView overlayView;
    /**
     * The room's engine, passed only to the log view.
     */
    private final BridgeGameEngine host;

    private final Drawable closeIcon;
    private final Drawable panelIcon;
    private final Drawable overlayIcon;

    public SpectatorDrawer(Context context, ViewGroup.LayoutParams params, BridgeGameEngine engineHost) {
        super(context, params);
        this.host = engineHost;

        // These must be set before buildContent, whose buttons read the icon fields.
        closeIcon = DrawableProvider.getRoomExitIcon(context);
        panelIcon = DrawableProvider.getScoreboardIcon(context);
        overlayIcon = DrawableProvider.getRoomChatIcon(context);

        buildContent(context);
    }

    /**
     * The bar is added first, so it sits at the start edge ahead of the holder.
     */
    private void buildContent(Context context) {
        addView(buildBottomBar(context));
        // The panels are built after the bar; its click listeners read them only when clicked.
        addView(buildOverlayPanel(context));
    }

    // Slides the chat out if it is showing; otherwise slides it in from the start edge.
    private void slideView(View view) {
        // The chat counts as hidden when it is not visible or is parked at -quarterWidth. Example
        // with quarterWidth 300: the first click finds it gone, sets x to -300 and slides it to 0.
        // The second click finds it at 0 and slides it back to -300, where it stays visible. The
        // third click finds it parked at -300 and slides it in again. A click mid-slide, say at
        // -150, counts as showing and slides it out.
        if (!(view.getVisibility() == View.VISIBLE && view.getX() != -1 * (int) SecondaryScreenLayout.quarterWidth)) {
            view.setVisibility(VISIBLE);
            view.setX(-1 * (int) SecondaryScreenLayout.quarterWidth);
            // 200 ms each way; the chat is quarterWidth wide, so x at -quarterWidth puts it fully
            // past the holder's start edge.
            ViewPropertyAnimator animator = view.animate().x(0).setDuration(200);
            animator.start();
        } else
            view.animate().x(-1 * (int) SecondaryScreenLayout.quarterWidth).setDuration(200).start();
    }

    private LinearContainer buildBottomBar(Context context) {
        // A vertical bar, headerOffset wide and full height, in the platform's button-bar style.
        final LinearContainer bar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams((int) SecondaryScreenLayout.headerOffset, -1), VERTICAL);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(ColorPalette.amberAccent);

        // Weight 0.1 here and 0.9 on the side panel split the height left after the fixed parts
        // 1:9.
        FrameContainer gap = new FrameContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.1f));
        gap.setBackgroundColor(ColorPalette.amberAccent);

        LinearContainer sidePanel = buildSidePanel(context);

        // The fill and the 48 dp status button add up to topBarHeight. Example: on an 800 px
        // screen with topBarHeight 120, 680 px remain, 68 for the gap and 612 for the side panel.
        FrameContainer fill = new FrameContainer(context, new LinearLayout.LayoutParams(-1, (int) (SecondaryScreenLayout.topBarHeight - ScreenMetrics.toPixels(48))));

        StatusButton status = new StatusButton(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48)));

        bar.addView(gap);
        bar.addView(sidePanel);
        bar.addView(fill);
        bar.addView(status);

        return bar;
    }

    private LinearContainer buildSidePanel(Context context) {
        // Takes 0.9 of the bar's spare height; inside it, the header takes whatever the button bar
        // leaves.
        LinearContainer panel = new LinearContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.9f), VERTICAL);
        panel.setBackgroundColor(ColorPalette.whiteSmoke);

        // Weight 1 lets the header absorb the side panel's spare height, which pushes the button
        // bar to the bottom.
        LinearContainer header = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, 0, 1.0f), VERTICAL);
        header.setBackgroundColor(ColorPalette.whiteSmoke);
        header.setGravity(Gravity.CENTER);

        // A 48 dp tap target holding a 38 dp icon.
        FrameContainer close = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48)));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving goes through ArenaManager; this view does not remove itself here.
                ArenaManager.requestRejoin();
            }
        });

        close.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(38), ScreenMetrics.toPixels(38), Gravity.CENTER), closeIcon));

        Space spacer = new Space(context);
        // Keeps the close button at the top of the header.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));

        header.addView(close);
        header.addView(spacer);

        // Wraps its content, so its height is set by its two 58 dp buttons.
        LinearContainer buttonBar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, -2), VERTICAL);
        buttonBar.setBackgroundColor(ColorPalette.whiteSmoke);
        buttonBar.setGravity(Gravity.CENTER);

        FrameContainer show = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58)));
        show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE counts as hidden; both VISIBLE and INVISIBLE switch to GONE.
                panelView.setVisibility(panelView.getVisibility() == GONE ? VISIBLE : GONE);
            }
        });

        show.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28), ScreenMetrics.toPixels(28), Gravity.CENTER), panelIcon));

        FrameContainer watch = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58)));
        // The chat button slides the chat rather than toggling its visibility; see slideView.
        watch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Width 0 with weight 1 gives the holder all the width left beside the bar.
        RelativeContainer holder = new RelativeContainer(context, new LinearLayout.LayoutParams(0, -1, 1f));

        // The chat is a quarterWidth column at the top start, screenHeight less topBarHeight tall.
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams((int) SecondaryScreenLayout.quarterWidth, (int) (ScreenMetrics.screenHeight - SecondaryScreenLayout.topBarHeight));
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        overlayView = new ChatView(context, overlayParams);
        // A white background at alpha 128, about half opaque, so the board shows through.
        overlayView.setBackgroundColor(ColorPalette.white);
        overlayView.getBackground().setAlpha(128);
        // Starts GONE, which slideView treats as hidden.
        overlayView.setVisibility(View.GONE);

        // The log is 90 % of the screen in both directions, centred in the holder.
        RelativeLayout.LayoutParams logParams = new RelativeLayout.LayoutParams((int) (ScreenMetrics.screenWidth * 0.9), (int) (ScreenMetrics.screenHeight * 0.90));
        logParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        panelView = new WatcherLogView(context, logParams, host);
        // Half transparent like the chat; because it starts GONE, the first click on the show
        // button reveals it.
        panelView.getBackground().setAlpha(128);
        panelView.setVisibility(View.GONE);
        // Added before the chat, so the chat draws above the log where they overlap.
        holder.addView(panelView);
        holder.addView(overlayView);

        return holder;
    }
}
