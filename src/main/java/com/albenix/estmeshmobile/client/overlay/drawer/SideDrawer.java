/*
 * Builds the side drawer laid over the game overlay: a narrow tool bar beside a panel area. The
 * constructor loads the six icons before addPanels, because the tool bar reads them. Four tool
 * buttons slide one of four equal-size panels in or out through slidePanel, which slides any other
 * open panel away first. The scoreboard button instead toggles a larger centred panel with no
 * animation, and the top button calls ArenaManager.requestRejoin(). The panel fields are set by
 * createPanels after the click handlers are made, which works because those handlers read the
 * fields only when tapped.
 */
package com.albenix.estmeshmobile.client.overlay.drawer;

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

import com.albenix.estmeshmobile.client.runtime.arena.ArenaManager;
import com.albenix.estmeshmobile.client.runtime.colors.ColorPalette;
import com.albenix.estmeshmobile.client.runtime.colors.DrawableProvider;
import com.albenix.estmeshmobile.client.runtime.layout2.PrimaryScreenLayout;
import com.albenix.estmeshmobile.client.runtime.units.ScreenMetrics;
import com.albenix.estmeshmobile.client.bridge.engine.BridgeGameEngine;
import com.albenix.estmeshmobile.client.chat.ui2.ChatView;
import com.albenix.estmeshmobile.client.watcher.log.WatcherLogView;
import com.albenix.estmeshmobile.client.ui.room.settings3.RoomSettingsView;
import com.albenix.estmeshmobile.client.watcher.list.WatcherListView;
import com.albenix.estmeshmobile.client.ui.room.members3.MemberListView;
import com.albenix.estmeshmobile.client.view.StatusButton;
import com.albenix.estmeshmobile.client.widget.FrameContainer;
import com.albenix.estmeshmobile.client.widget.LinearContainer;
import com.albenix.estmeshmobile.client.widget.RelativeContainer;
import com.albenix.estmeshmobile.client.widget.ScaledImageView;

final class SideDrawer extends LinearContainer {
    /**
     * All five panels are set in createPanels; slidePanel and the tool handlers read them, so
     * nothing may use them before addPanels finishes.
     */
    private RoomSettingsView settingsPanel;
    private MemberListView membersPanel;
    private WatcherListView watchersPanel;
    private ChatView chatPanel;
    private WatcherLogView detailPanel;
    /**
     * Passed on to the settings and detail panels; the member, watcher and chat panels are built
     * without it.
     */
    private final BridgeGameEngine listener;
    /**
     * The icons are loaded once in the constructor and handed to the tool bar's image views.
     */
    private final Drawable iconExit;
    private final Drawable iconScoreboard;
    private final Drawable iconSettings;
    private final Drawable iconMembers;
    private final Drawable iconWatchers;
    private final Drawable iconChat;

    public SideDrawer(Context context, ViewGroup.LayoutParams params, BridgeGameEngine listener) {
        super(context, params);
        this.listener = listener;
        iconExit = DrawableProvider.getRoomExitIcon(context);
        iconScoreboard = DrawableProvider.getScoreboardIcon(context);
        iconSettings = DrawableProvider.getRoomSettingsIcon(context);
        iconMembers = DrawableProvider.getRoomMembersIcon(context);
        iconWatchers = DrawableProvider.getAllowWatchersIcon(context);
        iconChat = DrawableProvider.getRoomChatIcon(context);
        addPanels(context);
    }

    private void addPanels(Context context) {
        // The tool bar is added first and the panel area second, so the panels sit beside the bar,
        // not over it.
        addView(createBottomBar(context));
        addView(createPanels(context));
    }

    // Slides the panel out if it is showing; otherwise slides out the other open panel first, then slides this one in.
    private void slidePanel(View panel) {
        // A panel counts as open when it is VISIBLE and not parked at x = -quarterWidth (cast to
        // int first), its own width, which puts it just past the start edge. A panel still sliding
        // counts as open. Example: quarterWidth 270.6 parks panels at -270.
        if (panel.getVisibility() == View.VISIBLE && panel.getX() != ((int) PrimaryScreenLayout.quarterWidth) * -1) {
            // Closing leaves the panel VISIBLE but parked off-screen, so the next tap on its
            // button finds it at the parked x and slides it back in.
            panel.animate().x((float) (((int) PrimaryScreenLayout.quarterWidth) * -1)).setDuration(200).start();
        } else {
            // A panel still GONE from createPanels is made visible and placed at the parked x, so
            // it always enters from the start edge.
            panel.setVisibility(View.VISIBLE);
            panel.setX((float) (((int) PrimaryScreenLayout.quarterWidth) * -1));
            // Built here but started later, so the incoming panel can wait for an outgoing one.
            ViewPropertyAnimator animator = panel.animate().x(0.0f).setDuration(200);
            ViewPropertyAnimator pageAnimator = null;
            // Each other open panel gets a slide-out. The chat check runs last, so if several were
            // open, the incoming slide waits on the last one found.
            if (panel != settingsPanel && settingsPanel.getVisibility() == View.VISIBLE && settingsPanel.getX() != ((int) PrimaryScreenLayout.quarterWidth) * -1) {
                pageAnimator = settingsPanel.animate().x((float) (((int) PrimaryScreenLayout.quarterWidth) * -1)).setDuration(200);
            }
            if (panel != membersPanel && membersPanel.getVisibility() == View.VISIBLE && membersPanel.getX() != ((int) PrimaryScreenLayout.quarterWidth) * -1) {
                pageAnimator = membersPanel.animate().x((float) (((int) PrimaryScreenLayout.quarterWidth) * -1)).setDuration(200);
            }
            if (panel != watchersPanel && watchersPanel.getVisibility() == View.VISIBLE && watchersPanel.getX() != ((int) PrimaryScreenLayout.quarterWidth) * -1) {
                pageAnimator = watchersPanel.animate().x((float) (((int) PrimaryScreenLayout.quarterWidth) * -1)).setDuration(200);
            }
            if (panel != chatPanel && chatPanel.getVisibility() == View.VISIBLE && chatPanel.getX() != ((int) PrimaryScreenLayout.quarterWidth) * -1) {
                pageAnimator = chatPanel.animate().x((float) (((int) PrimaryScreenLayout.quarterWidth) * -1)).setDuration(200);
            }
            // Example: settings is open at x 0 and members is tapped. Settings slides to -270 over
            // 200 ms, then the end action slides members from -270 to 0.
            if (pageAnimator != null) {
                pageAnimator.withEndAction(new Runnable() {
                    public void run() {
                        animator.start();
                    }
                }).start();
                return;
            }
            // No other panel was open, so the slide-in starts at once.
            animator.start();
        }
    }

    private LinearContainer createBottomBar(Context context) {
        // Width is headerOffset and the height fills the drawer, on the same amber as its top
        // filler.
        LinearContainer bottomBar = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams((int) PrimaryScreenLayout.headerOffset, -1), 1);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setBackgroundColor(ColorPalette.amberAccent);
        FrameContainer spacer = new FrameContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.1f));
        spacer.setBackgroundColor(ColorPalette.amberAccent);
        LinearContainer root = createSideBar(context);
        // This block is topBarHeight less 48 dp, so with the 48 dp status button it takes exactly
        // topBarHeight. The filler and side bar split the rest 1 to 9. Example: a 1000 px bar with
        // topBarHeight 200 px leaves 800 px, giving an 80 px filler and a 720 px side bar.
        FrameContainer content = new FrameContainer(context, new LinearLayout.LayoutParams(-1, (int) (PrimaryScreenLayout.topBarHeight - ((double) ScreenMetrics.toPixels(48.0d)))));
        StatusButton statusView = new StatusButton(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0d)));
        // Stacked in this order: filler, side bar, fixed block, then the status button at the end.
        bottomBar.addView(spacer);
        bottomBar.addView(root);
        bottomBar.addView(content);
        bottomBar.addView(statusView);
        return bottomBar;
    }

    private LinearContainer createSideBar(Context context) {
        // Takes the 0.9 weight share set up in createBottomBar.
        LinearContainer root = new LinearContainer(context, new LinearLayout.LayoutParams(-1, 0, 0.9f), 1);
        root.setBackgroundColor(ColorPalette.whiteSmoke);
        // Weight 1 gives this section whatever the side bar has left after the wrap-content tool
        // section below it.
        LinearContainer container1 = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, 0, 1.0f), 1);
        container1.setBackgroundColor(ColorPalette.whiteSmoke);
        container1.setGravity(Gravity.CENTER);
        FrameContainer exitButton = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(48.0d)));
        // Tapping calls ArenaManager.requestRejoin() and changes nothing else in this view.
        exitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ArenaManager.requestRejoin();
            }
        });
        // Centres the 38 dp icon in the 48 dp button.
        ScaledImageView exitIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(38.0d), ScreenMetrics.toPixels(38.0d), Gravity.CENTER), iconExit);
        Space spacer = new Space(context);
        // Weight 1 takes the section's spare height and pushes the exit button to the top.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        exitButton.addView(exitIcon);
        container1.addView(exitButton);
        container1.addView(spacer);
        // Wraps its five 58 dp tool buttons, so it is 290 dp tall and sits at the bottom of the
        // side bar.
        LinearContainer container2 = new LinearContainer(context, android.R.attr.buttonBarStyle, new LinearLayout.LayoutParams(-1, -2), 1);
        container2.setBackgroundColor(ColorPalette.whiteSmoke);
        container2.setGravity(Gravity.CENTER);
        FrameContainer scoreboardTool = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0d)));
        scoreboardTool.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                View panel = detailPanel;
                // Only GONE turns into VISIBLE; VISIBLE or INVISIBLE becomes GONE. There is no
                // animation, and the four sliding panels are untouched.
                int i = detailPanel.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                panel.setVisibility(i);
            }
        });
        ScaledImageView scoreboardToolIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0d), ScreenMetrics.toPixels(28.0d), Gravity.CENTER), iconScoreboard);
        scoreboardTool.addView(scoreboardToolIcon);
        FrameContainer settingsTool = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0d)));
        settingsTool.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // settingsPanel is read at tap time, after createPanels has set it.
                slidePanel(settingsPanel);
            }
        });
        ScaledImageView settingsToolIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0d), ScreenMetrics.toPixels(28.0d), Gravity.CENTER), iconSettings);
        settingsTool.addView(settingsToolIcon);
        FrameContainer membersTool = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0d)));
        membersTool.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                slidePanel(membersPanel);
            }
        });
        ScaledImageView membersToolIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0d), ScreenMetrics.toPixels(28.0d), Gravity.CENTER), iconMembers);
        membersTool.addView(membersToolIcon);
        FrameContainer watchersTool = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0d)));
        watchersTool.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                slidePanel(watchersPanel);
            }
        });
        ScaledImageView watchersToolIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0d), ScreenMetrics.toPixels(28.0d), Gravity.CENTER), iconWatchers);
        watchersTool.addView(watchersToolIcon);
        FrameContainer chatTool = new FrameContainer(context, android.R.attr.buttonBarButtonStyle, new LinearLayout.LayoutParams(-1, ScreenMetrics.toPixels(58.0d)));
        chatTool.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                slidePanel(chatPanel);
            }
        });
        ScaledImageView chatToolIcon = new ScaledImageView(context, new FrameLayout.LayoutParams(ScreenMetrics.toPixels(28.0d), ScreenMetrics.toPixels(28.0d), Gravity.CENTER), iconChat);
        chatTool.addView(chatToolIcon);
        container2.addView(scoreboardTool);
        container2.addView(settingsTool);
        container2.addView(membersTool);
        container2.addView(watchersTool);
        container2.addView(chatTool);
        root.addView(container1);
        root.addView(container2);
        return root;
    }

    private RelativeContainer createPanels(Context context) {
        RelativeLayout.LayoutParams detailPanelLp;
        // Zero width with weight 1: the panel area takes the drawer width left after the tool bar.
        RelativeContainer container = new RelativeContainer(context, new LinearLayout.LayoutParams(0, -1, 1.0f));
        // Each side panel is quarterWidth wide, the distance slidePanel parks it at. It is as tall
        // as the screen less topBarHeight and pinned to the top start corner.
        RelativeLayout.LayoutParams settingsPanelLp = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.quarterWidth, (int) (ScreenMetrics.screenHeight - PrimaryScreenLayout.topBarHeight));
        settingsPanelLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        settingsPanelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        settingsPanel = new RoomSettingsView(context, settingsPanelLp, listener);
        settingsPanel.setBackgroundColor(ColorPalette.white);
        // Alpha 128 of 255 leaves the white background about half see-through.
        settingsPanel.getBackground().setAlpha(128);
        // Starting GONE sends the first tap on its button down slidePanel's slide-in path.
        settingsPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams membersPanelLp = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.quarterWidth, (int) (ScreenMetrics.screenHeight - PrimaryScreenLayout.topBarHeight));
        membersPanelLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        membersPanelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Unlike the settings panel, this one gets no listener.
        membersPanel = new MemberListView(context, membersPanelLp);
        membersPanel.setBackgroundColor(ColorPalette.white);
        membersPanel.getBackground().setAlpha(128);
        membersPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams watchersPanelLp = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.quarterWidth, (int) (ScreenMetrics.screenHeight - PrimaryScreenLayout.topBarHeight));
        watchersPanelLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        watchersPanelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        watchersPanel = new WatcherListView(context, watchersPanelLp);
        watchersPanel.setBackgroundColor(ColorPalette.white);
        watchersPanel.getBackground().setAlpha(128);
        watchersPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams chatPanelLp = new RelativeLayout.LayoutParams((int) PrimaryScreenLayout.quarterWidth, (int) (ScreenMetrics.screenHeight - PrimaryScreenLayout.topBarHeight));
        chatPanelLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        chatPanelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.chatPanel = new ChatView(context, chatPanelLp);
        this.chatPanel.setBackgroundColor(ColorPalette.white);
        chatPanel.getBackground().setAlpha(128);
        chatPanel.setVisibility(View.GONE);
        // It takes 90% of the screen each way and is centred; a 1080 by 2000 px screen gives 972
        // by 1800 px.
        detailPanelLp = new RelativeLayout.LayoutParams((int) (ScreenMetrics.screenWidth * 0.9d), (int) (ScreenMetrics.screenHeight * 0.9d));
        detailPanelLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.detailPanel = new WatcherLogView(context, detailPanelLp, listener);
        this.detailPanel.getBackground().setAlpha(128);
        this.detailPanel.setVisibility(View.GONE);
        // Added first, so the side panels draw over the detail panel where they overlap.
        container.addView(this.detailPanel);
        container.addView(settingsPanel);
        container.addView(membersPanel);
        container.addView(watchersPanel);
        container.addView(chatPanel);
        return container;
    }
}
