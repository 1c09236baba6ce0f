/*
 * Builds a room screen from two children: a vertical rail of icon buttons and a content area that
 * takes the remaining weight and stacks five panels, all created hidden. The constructor loads six
 * icons, then builds the rail and then the content. Rail buttons do one of three things: ask
 * LobbyManager for room info, show or hide a centered log panel by flipping its visibility, or
 * slide one of four side panels in or out through toggleSlide. When a panel is opened, toggleSlide
 * first slides out any other open side panel and starts the new slide-in when that animation ends.
 * The panel fields are filled in buildContent but read only by click listeners, so every panel
 * exists before the first tap.
 */
package com.albenix.estmeshmobile.client.ad.banner.slot;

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

import com.albenix.estmeshmobile.client.cards.GameEngine;
import com.albenix.estmeshmobile.client.runtime.lobby.LobbyManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.layout.base.PortraitLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;
import com.albenix.estmeshmobile.client.chat.ui.room.ChatRoomView;
import com.albenix.estmeshmobile.client.ui.eventlog.LogPanel;
import com.albenix.estmeshmobile.client.ui.room.members.MembersPanel;
import com.albenix.estmeshmobile.client.ui.room.settings.SettingsPanel;
import com.albenix.estmeshmobile.client.ui.room.watch.WatchersPanel;

public final class Sidebar extends LinearContainer {
    /**
     * Passed on to the SettingsPanel and LogPanel constructors; this class does not call it.
     */
    private final GameEngine actionListener;
    /**
     * Room exit icon, drawn in the single button at the top of the rail's title bar.
     */
    private final Drawable menuIcon;
    /**
     * Scoreboard icon, shown on the button that shows or hides overlayPanel.
     */
    private final Drawable toggleIcon;
    /**
     * The mapIcon, listIcon, settingsIcon and infoIcon fields hold the settings, members, watchers
     * and chat icons, in the same order as the four slide-panel buttons below the toggle.
     */
    private final Drawable mapIcon;
    private final Drawable listIcon;
    private final Drawable settingsIcon;
    private final Drawable infoIcon;
    /**
     * Centered log panel. It is only switched between GONE and VISIBLE, never slid, and
     * toggleSlide does not close it.
     */
    private LogPanel overlayPanel;
    /**
     * The four slide panels all share one rectangle in the content area. They stay null until
     * buildContent runs, and toggleSlide dereferences all four.
     */
    private SettingsPanel mapPanel;
    private MembersPanel listPanel;
    private WatchersPanel settingsPanel;
    private ChatRoomView infoPanel;


    /**
     * The icons have to be loaded before addPanels, because buildMenu passes them straight into
     * ScaledImageView.
     */
    public Sidebar(Context context, ViewGroup.LayoutParams layoutParams, GameEngine actionListener) {
        super(context, layoutParams);
        this.actionListener = actionListener;
        menuIcon = DrawableProvider.getRoomExitIcon(context);
        toggleIcon = DrawableProvider.getScoreboardIcon(context);
        mapIcon = DrawableProvider.getRoomSettingsIcon(context);
        listIcon = DrawableProvider.getRoomMembersIcon(context);
        settingsIcon = DrawableProvider.getAllowWatchersIcon(context);
        infoIcon = DrawableProvider.getRoomChatIcon(context);
        addPanels(context);
    }

    /**
     * The rail is added first so it becomes the first child. Its listeners refer to panels that
     * buildContent creates a moment later.
     */
    private void addPanels(Context context) {
        addView(buildSidebar(context));
        addView(buildContent(context));
    }

    // Slides the panel out if it is shown; otherwise slides it in, after hiding any other open panel.
    private void toggleSlide(View view) {
        // A panel counts as open when it is VISIBLE and not parked at x = -sideInset. For example,
        // with sideInset 300 the parked x is -300. Sliding out leaves the panel VISIBLE at that x,
        // so the x test is what separates closed from open.
        if (view.getVisibility() == View.VISIBLE && view.getX() != (int) PortraitLayout.sideInset * -1) {
            view.animate().x((int) PortraitLayout.sideInset * -1).setDuration(200L).start();
        } else {
            // A panel that is GONE has never been laid out off to the side. It is made visible and
            // moved to the parked x first, so it slides in from the left instead of appearing at
            // 0.
            view.setVisibility(View.VISIBLE);
            view.setX((int) PortraitLayout.sideInset * -1);
            // Only built here and started later, either directly or from the end action of the
            // hide animation.
            final ViewPropertyAnimator animator = view.animate().x(0).setDuration(200L);
            // If more than one other panel matched, this would hold only the last one. Each
            // slide-in closes the others, so normally at most one is open.
            ViewPropertyAnimator hideAnimator = null;

            if (view != mapPanel && mapPanel.getVisibility() == View.VISIBLE && mapPanel.getX() != (int) PortraitLayout.sideInset * -1) {
                hideAnimator = mapPanel.animate().x((int) PortraitLayout.sideInset * -1).setDuration(200L);
            }
            if (view != listPanel && listPanel.getVisibility() == View.VISIBLE && listPanel.getX() != (int) PortraitLayout.sideInset * -1) {
                hideAnimator = listPanel.animate().x((int) PortraitLayout.sideInset * -1).setDuration(200L);
            }
            if (view != settingsPanel && settingsPanel.getVisibility() == View.VISIBLE && settingsPanel.getX() != (int) PortraitLayout.sideInset * -1) {
                hideAnimator = settingsPanel.animate().x((int) PortraitLayout.sideInset * -1).setDuration(200L);
            }
            if (view != infoPanel && infoPanel.getVisibility() == View.VISIBLE && infoPanel.getX() != (int) PortraitLayout.sideInset * -1) {
                hideAnimator = infoPanel.animate().x((int) PortraitLayout.sideInset * -1).setDuration(200L);
            }
            // Chaining keeps the two panels from moving through the same space at once. The old
            // panel finishes its 200 ms slide-out, then the new one takes 200 ms to slide in,
            // about 400 ms in all.
            if (hideAnimator != null) {
                hideAnimator.withEndAction(
                        new Runnable() {

                            @Override
                            public void run() {
                                animator.start();
                            }
                        }
                ).start();
            } else {
                animator.start();
            }
        }
    }

    private LinearContainer buildSidebar(Context context) {
        // The rail is PortraitLayout.topOffset wide and fills the parent's height (-1 is
        // MATCH_PARENT). Its children stack vertically and are centered.
        final LinearContainer sidebar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams((int) PortraitLayout.topOffset, -1), LinearLayout.VERTICAL);
        sidebar.setGravity(Gravity.CENTER);
        sidebar.setBackgroundColor(ColorPalette.amberAccent);

        // A weight of .1 here and .9 on the menu split whatever height the two fixed-height
        // children at the bottom leave over.
        FrameContainer topSpacing = new FrameContainer(context, new LinearLayout.LayoutParams(-1, 0, .1f));
        topSpacing.setBackgroundColor(ColorPalette.amberAccent);
        LinearContainer menu = buildMenu(context);
        // Sized so that this spacer plus the 48 dp account button add up to headerHeight. For
        // example, if headerHeight is 200 and toPixels(48.0) gives 96, the spacer is 104 and the
        // pair fills 200.
        FrameContainer bottomSpacing = new FrameContainer(context, new LinearLayout.LayoutParams(-1, (int) (PortraitLayout.headerHeight - ScreenMetrics.toPixels(48.0))));
        StatusButton accountButton = new StatusButton(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0)));

        sidebar.addView(topSpacing);
        sidebar.addView(menu);
        sidebar.addView(bottomSpacing);
        sidebar.addView(accountButton);
        return sidebar;
    }

    private LinearContainer buildMenu(Context context) {
        // Takes the .9 share of the rail's flexible height. Inside it, the title bar soaks up the
        // space the toolbar does not need.
        LinearContainer menu = new LinearContainer(context, new LinearLayout.LayoutParams(-1, 0, .9f), LinearLayout.VERTICAL);
        menu.setBackgroundColor(ColorPalette.whiteSmoke);
        // With a weight of 1 and a height of 0, the title bar gets all of the menu height left
        // after the wrap-content toolbar below it.
        LinearContainer titleBar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, 0, 1f), LinearLayout.VERTICAL);
        titleBar.setBackgroundColor(ColorPalette.whiteSmoke);
        titleBar.setGravity(Gravity.CENTER);
        FrameContainer menuButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0)));
        menuButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The room-exit button does no local view work; it only forwards to
                        // LobbyManager.
                        LobbyManager.requestRoomInfo();
                    }
                }
        );
        ScaledImageView menuIconView = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(38.0), ScreenMetrics.toPixels(38.0), Gravity.CENTER), menuIcon);
        Space spacer = new Space(context);
        // This weighted spacer fills the rest of the title bar, which pins the exit button to its
        // top despite the CENTER gravity.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));
        menuButton.addView(menuIconView);
        titleBar.addView(menuButton);
        titleBar.addView(spacer);

        // Wraps its content, so it is five 58 dp buttons tall and sits under the title bar.
        LinearContainer toolbar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, -2), LinearLayout.VERTICAL);
        toolbar.setBackgroundColor(ColorPalette.whiteSmoke);
        toolbar.setGravity(Gravity.CENTER);

        FrameContainer toggleBtn = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0)));
        toggleBtn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips between GONE and VISIBLE with no animation. Any open side panel
                        // stays where it is.
                        overlayPanel.setVisibility(overlayPanel.getVisibility() == GONE ? VISIBLE : GONE);
                    }
                }
        );
        toggleBtn.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0), ScreenMetrics.toPixels(28.0), Gravity.CENTER), toggleIcon));
        FrameContainer mapBtn = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0)));
        mapBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map, list, settings and info buttons each hand their own panel to
                        // toggleSlide. That method decides whether to open or close the panel and
                        // closes any other open one.
                        toggleSlide(mapPanel);
                    }
                }
        );
        mapBtn.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0), ScreenMetrics.toPixels(28.0), Gravity.CENTER), mapIcon));
        FrameContainer listBtn = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0)));
        listBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSlide(listPanel);
                    }
                }
        );
        listBtn.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0), ScreenMetrics.toPixels(28.0), Gravity.CENTER), listIcon));
        FrameContainer settingsBtn = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0)));
        settingsBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSlide(settingsPanel);
                    }
                }
        );
        settingsBtn.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0), ScreenMetrics.toPixels(28.0), Gravity.CENTER), settingsIcon));
        FrameContainer infoBtn = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0)));
        infoBtn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSlide(infoPanel);
                    }
                }
        );
        infoBtn.addView(new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0), ScreenMetrics.toPixels(28.0), Gravity.CENTER), infoIcon));

        toolbar.addView(toggleBtn);
        toolbar.addView(mapBtn);
        toolbar.addView(listBtn);
        toolbar.addView(settingsBtn);
        toolbar.addView(infoBtn);
        menu.addView(titleBar);
        menu.addView(toolbar);
        return menu;
    }

    private RelativeContainer buildContent(Context context) {
        // Width 0 with weight 1 gives the content area all the space the rail does not use along
        // the parent's orientation.
        RelativeContainer content = new RelativeContainer(context, new LinearLayout.LayoutParams(0, -1, 1f));
        // Every side panel gets this same box: sideInset wide and screenHeight minus headerHeight
        // tall, pinned to the top-start corner. Because they overlap exactly, toggleSlide shows
        // only one at a time. The parked x of -sideInset moves a panel exactly its own width to
        // the left.
        RelativeLayout.LayoutParams mapLayout = new RelativeLayout.LayoutParams((int) PortraitLayout.sideInset, (int) (ScreenMetrics.screenHeight - PortraitLayout.headerHeight));
        mapLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
        mapLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mapPanel = new SettingsPanel(context, mapLayout, actionListener);
        mapPanel.setBackgroundColor(ColorPalette.white);
        // Alpha 128 out of 255 leaves the white background about half transparent, so the content
        // beneath shows through.
        mapPanel.getBackground().setAlpha(128);
        // Every panel starts GONE. toggleSlide's else branch handles that first opening.
        mapPanel.setVisibility(GONE);
        RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams((int) PortraitLayout.sideInset, (int) (ScreenMetrics.screenHeight - PortraitLayout.headerHeight));
        listLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
        listLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listPanel = new MembersPanel(context, listLayout);
        listPanel.setBackgroundColor(ColorPalette.white);
        listPanel.getBackground().setAlpha(128);
        listPanel.setVisibility(GONE);
        RelativeLayout.LayoutParams settingsLayout = new RelativeLayout.LayoutParams((int) PortraitLayout.sideInset, (int) (ScreenMetrics.screenHeight - PortraitLayout.headerHeight));
        settingsLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
        settingsLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        settingsPanel = new WatchersPanel(context, settingsLayout);
        settingsPanel.setBackgroundColor(ColorPalette.white);
        settingsPanel.getBackground().setAlpha(128);
        settingsPanel.setVisibility(GONE);

        RelativeLayout.LayoutParams infoLayout = new RelativeLayout.LayoutParams((int) PortraitLayout.sideInset, (int) (ScreenMetrics.screenHeight - PortraitLayout.headerHeight));
        infoLayout.addRule(RelativeLayout.ALIGN_PARENT_START);
        infoLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        infoPanel = new ChatRoomView(context, infoLayout);
        infoPanel.setBackgroundColor(ColorPalette.white);
        infoPanel.getBackground().setAlpha(128);
        infoPanel.setVisibility(GONE);

        // The log overlay is 90% of the screen in each direction, centered. For example, a 1080 by
        // 1920 screen gives 972 by 1728.
        RelativeLayout.LayoutParams overlayLayout = new RelativeLayout.LayoutParams((int) (ScreenMetrics.screenWidth * .9), (int) (ScreenMetrics.screenHeight * .9));
        overlayLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayPanel = new LogPanel(context, overlayLayout, actionListener);
        // No color is set here, so the overlay keeps the background LogPanel gives itself and only
        // that background's alpha is halved.
        overlayPanel.getBackground().setAlpha(128);
        overlayPanel.setVisibility(GONE);

        // Children of a RelativeLayout are drawn in the order they were added. Adding the overlay
        // first puts every side panel above it when both are visible.
        content.addView(overlayPanel);
        content.addView(mapPanel);
        content.addView(listPanel);
        content.addView(settingsPanel);
        content.addView(infoPanel);
        return content;
    }
}
